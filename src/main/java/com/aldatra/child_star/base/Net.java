/*
 * Wraps NetUtil for the app's server. The context constructor adds the stored login token as the
 * "token" parameter. A 401 answer closes any progress dialog and reopens login instead of reaching
 * the listener.
 */
package com.aldatra.child_star.base;

import android.content.Context;

import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.utils.MyUtils;
import com.oldfeel.utils.DialogUtil;
import com.oldfeel.utils.NetUtil;

/**
 * A request to the app's server carrying the login token. When the token was replaced by a login
 * elsewhere, any progress dialog is closed and the user is asked to log in again instead of the
 * listener being told.
 */
public class Net extends NetUtil {
    public Net(Context context, String path) {
        super(context, path);
        // The token is read when the request is built, so a Net made before login carries the old
        // token or none.
        setParams("token", UserInfo.getInstance(context).getToken());
    }

    public Net(String path) {
        super(path);
    }

    @Override
    protected void onFail(int code, String data, OnJsonResultListener listener) {
        // Every other code, and any failure without a context, reaches the listener through
        // NetUtil.
        if (code == Constant.CODE_LOGIN_ELSEWHERE && context != null) {
            DialogUtil.getInstance().cancelPd();
            MyUtils.isOpenLogin(context);
        } else {
            super.onFail(code, data, listener);
        }
    }
}
