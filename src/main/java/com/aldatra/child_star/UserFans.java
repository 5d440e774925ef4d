/*
 * Fills the content frame with a UserList fragment loaded from user/fans. The request's id
 * parameter comes from the item that MyActivity's getItem() returns.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.list.UserList;

public class UserFans extends MyActivity {

    private UserItem userItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        showTitle("粉丝");

        // The item is cast to UserItem and must be assigned before getNet() reads its id.
        userItem = (UserItem) getItem();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, UserList.newInstance(getNet())).commit();
    }

    private Net getNet() {
        Net net = new Net(this, "user/fans");
        net.setParams("id", userItem.id);

        return net;
    }
}
