/*
 * Shows the recharge offers: a RechargeRuleList, fed by a recharge/list request that carries the
 * login token, fills the toolbar layout's content frame.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.RechargeRuleList;

/**
 * Hosts the recharge offers.
 */
public class Recharge extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        showTitle("充值");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                RechargeRuleList.newInstance(new Net(this, "recharge/list"))).commit();
    }
}
