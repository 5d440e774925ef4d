/*
 * Fills the content frame with a WithdrawHistoryList fragment loaded from the withdraw/list
 * endpoint. The request carries no extra parameters, only the endpoint path.
 */
package com.aldatra.child_star;

import android.os.Bundle;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.WithdrawHistoryList;

public class WithdrawHistory extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);

        showTitle("提现记录");

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, WithdrawHistoryList.newInstance(getNet())).commit();
    }

    private Net getNet() {
        return new Net(this, "withdraw/list");
    }
}
