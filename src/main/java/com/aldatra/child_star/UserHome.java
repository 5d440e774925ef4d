/*
 * Shows a UserVideoList fragment loaded from user/video. Both the request's id and the fragment
 * come from the UserItem in the intent's "item" extra, and its nickname is used as the title.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.list.UserVideoList;

public class UserHome extends MyActivity {
    UserItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);

        // The extra must hold a UserItem, because both the title and getNet() read its fields.
        item = (UserItem) getIntent().getSerializableExtra("item");
        showTitle(item.nickname);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, UserVideoList.newInstance(getNet(), item)).commit();
    }

    private Net getNet() {
        Net net = new Net(this, "user/video");
        net.setParams("id", item.id);

        return net;
    }
}
