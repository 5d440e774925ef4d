/*
 * Connects MainActivity's layout to its fields. bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the target. unbind clears the same eight
 * fields. A missing view makes findRequiredView fail, and the quoted description names the field
 * in the error. The add button also gets a click listener that calls the activity's add method,
 * which is how the record button reaches its handler.
 */
package com.aldatra.child_star;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oldfeel.view.NonSwipeableViewPager;

public class MainActivity$$ViewBinder<T extends com.aldatra.child_star.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unread, "field 'unread'");
    target.unread = finder.castView(view, R.id.unread, "field 'unread'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.home, "field 'home'");
    target.home = finder.castView(view, R.id.home, "field 'home'");
    view = finder.findRequiredView(source, R.id.attention, "field 'attention'");
    target.attention = finder.castView(view, R.id.attention, "field 'attention'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.mine, "field 'mine'");
    target.mine = finder.castView(view, R.id.mine, "field 'mine'");
    view = finder.findRequiredView(source, R.id.main_nav, "field 'mainNav'");
    target.mainNav = finder.castView(view, R.id.main_nav, "field 'mainNav'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    // Debounced listener, so a burst of taps on the record button produces one call to add rather
    // than several login screens or record pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to its views once they are no
    // longer needed.
    target.unread = null;
    target.pager = null;
    target.home = null;
    target.attention = null;
    target.message = null;
    target.mine = null;
    target.mainNav = null;
    target.add = null;
  }
}
