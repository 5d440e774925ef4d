/*
 * Binds six views of a VideoDetail screen into its fields. The gift, comment_content_default and
 * send views also call the target's methods of the same names when clicked. unbind sets all six
 * fields back to null.
 */
package com.aldatra.child_star;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoDetail$$ViewBinder<T extends VideoDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    target.contentFrame = finder.castView(view, R.id.content_frame, "field 'contentFrame'");
    view = finder.findRequiredView(source, R.id.emoji, "field 'emoji'");
    target.emoji = finder.castView(view, R.id.emoji, "field 'emoji'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
    // The description names both the field and the method. It is the text shown in the error when
    // the view is missing.
    view = finder.findRequiredView(source, R.id.gift, "field 'gift' and method 'gift'");
    target.gift = finder.castView(view, R.id.gift, "field 'gift'");
    // DebouncingOnClickListener ignores repeat clicks until the current one's handling has been
    // posted back, so a quick double tap calls gift() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gift();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_content_default, "field 'commentContentDefault' and method 'commentContentDefault'");
    target.commentContentDefault = finder.castView(view, R.id.comment_content_default, "field 'commentContentDefault'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.commentContentDefault();
        }
      });
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.send();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.contentFrame = null;
    target.emoji = null;
    target.commentContent = null;
    target.gift = null;
    target.commentContentDefault = null;
    target.send = null;
  }
}
