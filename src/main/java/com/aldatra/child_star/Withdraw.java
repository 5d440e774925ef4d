/*
 * Takes a withdrawal amount and posts it to withdraw/add. The cap is the logged-in user's starBean
 * divided by 10, shown in the hint and enforced on submit. submit() rejects text that is not a
 * number or has more than one decimal place. On success a dialog is shown, and confirming it
 * leaves the screen.
 */
package com.aldatra.child_star;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oldfeel.utils.ETUtil;
import com.oldfeel.utils.NetUtil;
import com.oldfeel.utils.StringUtil;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;

public class Withdraw extends MyActivity {
    @Bind(R.id.money)
    EditText money;
    @Bind(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw);
        ButterKnife.bind(this);

        showTitle("提现");

        // The cap is a tenth of starBean, formatted by getDecimal1. For example, a starBean of 125
        // gives a cap of 12.5.
        money.setHint("请输入提现金额(不超过" + StringUtil.getDecimal1(userInfo.getUserItem().starBean / 10.0) + "元)");
    }

    @OnClick(R.id.submit)
    public void submit() {
        // When ETUtil.isHaveNull reports the field, nothing else runs and no error is set here.
        if (!ETUtil.isHaveNull(money)) {
            double temp;
            try {
                temp = Double.valueOf(money.getText().toString());
            } catch (NumberFormatException e) {
                // Text that Double.valueOf cannot parse marks the field and stops the submission.
                money.setError("请输入正确的金额");
                return;
            }
            // amount may have at most one decimal place
            if (Math.abs(temp * 10 - Math.round(temp * 10)) > 1e-6) {
                // For example, 3.25 gives 32.5 against a rounded 33, a gap of 0.5, so it is
                // rejected. 3.2 gives about 32.000000000000004, which is within the 1e-6
                // tolerance, so it passes.
                money.setError("精确到 0.1");
            } else if (temp > userInfo.getUserItem().starBean / 10.0) {
                money.setError("你最多只能提现" + StringUtil.getDecimal1(userInfo.getUserItem().starBean / 10.0) + "元");
            } else {
                Net net = new Net(this, "withdraw/add");
                // The EditText itself is handed to setParams, not its parsed value.
                net.setParams("money", money);
                net.sendPost("正在提交申请...", new NetUtil.OnJsonResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        showSimpleDialog("提现申请成功,正在处理...", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the success dialog leaves the screen through
                                // onBackPressed.
                                onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String data) {
                        showToast(data);
                    }
                });
            }
        }
    }
}
