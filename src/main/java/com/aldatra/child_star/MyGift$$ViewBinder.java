/*
 * Binds MyGift's pager, the two tab buttons and their radio group by id from the source into the
 * target's fields. It fails with the quoted field name if any view is absent, and unbind clears
 * the same four fields. No click listeners are attached here; tab switching is handled in MyGift
 * itself.
 */
package com.aldatra.child_star;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

public class MyGift$$ViewBinder<T extends com.aldatra.child_star.MyGift> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.gift, "field 'gift'");
    target.gift = finder.castView(view, R.id.gift, "field 'gift'");
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.user = finder.castView(view, R.id.user, "field 'user'");
    view = finder.findRequiredView(source, R.id.my_gift_nav, "field 'myGiftNav'");
    target.myGiftNav = finder.castView(view, R.id.my_gift_nav, "field 'myGiftNav'");
  }

  @Override
  public void unbind(T target) {
    target.pager = null;
    target.gift = null;
    target.user = null;
    target.myGiftNav = null;
  }
}
