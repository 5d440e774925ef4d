/*
 * Sends the phone and password to user/login. On success the answer's JSON is stored as the
 * current user, the push client id is uploaded, and RESULT_OK lets the opening screen react before
 * this one closes. The WeChat button skips this request and hands off to WeixinLoginUtil with the
 * "wechat_login" state.
 */
package com.aldatra.child_star;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.utils.MyUtils;
import com.aldatra.child_star.wxapi.WeixinLoginUtil;
import com.oldfeel.utils.ETUtil;
import com.oldfeel.utils.NetUtil;

/**
 * Logs in with phone and password, or through WeChat. A successful login is saved and answered
 * with RESULT_OK.
 */
public class Login extends MyActivity {
    private EditText phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        showTitle("登录");
        showBack(true);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinLoginUtil.sendAuth(Login.this, "wechat_login");
            }
        });
    }

    private void login() {
        // Both fields must be filled; isHaveNull returns true when either is empty, and then no
        // request is sent.
        if (ETUtil.isHaveNull(phone, password)) {
            return;
        }
        Net net = new Net(this, "user/login");
        net.setParams("phone", phone);
        net.setParams("password", password);
        net.sendPost("正在登录...", new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                // Saving comes before uploadCid and the result, so any Net built afterwards reads
                // the new token from UserInfo.
                userInfo.save(data);
                MyUtils.uploadCid(Login.this, Constant.CID);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String data) {
                // The server's failure text is shown as it arrives.
                showToast(data);
            }
        });
    }
}
