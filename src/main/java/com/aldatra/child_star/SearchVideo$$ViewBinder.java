/*
 * Binds the view with id search_content into the searchContent field of a SearchVideo screen, and
 * sets that field back to null on unbind. findRequiredView fails when the layout does not contain
 * that view.
 */
package com.aldatra.child_star;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class SearchVideo$$ViewBinder<T extends SearchVideo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
  }

  @Override
  public void unbind(T target) {
    target.searchContent = null;
  }
}
