/*
 * Shows the current user's own videos as a MyReleaseList in the toolbar frame. It loads them from
 * user/video, with the logged-in user's id as the id parameter.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.MyReleaseList;

public class MyRelease extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        showTitle("我发布的");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MyReleaseList.newInstance(getNet())).commit();
    }

    private Net getNet() {
        Net net = new Net(this, "user/video");
        net.setParams("id", userInfo.getUserId());
        return net;
    }
}
