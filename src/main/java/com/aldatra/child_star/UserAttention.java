/*
 * Fills the content frame with a UserList fragment loaded from user/attention. The request's id
 * parameter is taken from the UserItem passed in the launching intent's "item" extra.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.list.UserList;

public class UserAttention extends MyActivity {

    private UserItem userItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        showTitle("关注");

        // userItem must be set before getNet() runs on the next statement, because getNet() reads
        // its id.
        userItem = (UserItem) getIntent().getSerializableExtra("item");

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, UserList.newInstance(getNet())).commit();
    }

    private Net getNet() {
        Net net = new Net(this, "user/attention");
        net.setParams("id", userItem.id);

        return net;
    }
}
