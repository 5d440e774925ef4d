/*
 * Binds the money input and the submit button of a Withdraw screen into its fields, and makes a
 * click on the button call the target's submit(). DebouncingOnClickListener ignores repeat clicks
 * until the current one is handled. unbind sets both fields back to null.
 */
package com.aldatra.child_star;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Withdraw$$ViewBinder<T extends Withdraw> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submit();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.money = null;
    target.submit = null;
  }
}
