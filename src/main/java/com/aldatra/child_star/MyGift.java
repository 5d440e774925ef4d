/*
 * Two-page screen of received gifts. Page 0 lists gifts from the gift/gift_to_me request and page
 * 1 lists users from gift/user_to_me, each list with its own Net built here. Checking the gift or
 * user button moves the pager to page 0 or 1.
 */
package com.aldatra.child_star;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oldfeel.base.BasePagerAdapter;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.GiftList;
import com.aldatra.child_star.list.UserList;

public class MyGift extends MyActivity {
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.gift)
    RadioButton gift;
    @Bind(R.id.user)
    RadioButton user;
    @Bind(R.id.my_gift_nav)
    RadioGroup myGiftNav;

    BasePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gift);
        ButterKnife.bind(this);
        showTitle("我的礼物");
        adapter = new BasePagerAdapter(getSupportFragmentManager());
        // Adapter order fixes the page indexes: the gift list is at 0 and the user list at 1,
        // matching the switch below.
        adapter.add(GiftList.newInstance(getGiftNet()));
        adapter.add(UserList.newInstance(getUserNet()));
        pager.setAdapter(adapter);
        myGiftNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.gift:
                        pager.setCurrentItem(0);
                        break;
                    case R.id.user:
                        pager.setCurrentItem(1);
                        break;
                    // Any other id leaves the current page unchanged.
                    default:
                        break;
                }
            }
        });
    }

    private Net getUserNet() {
        return new Net(this, "gift/user_to_me");
    }

    private Net getGiftNet() {
        return new Net(this, "gift/gift_to_me");
    }
}
