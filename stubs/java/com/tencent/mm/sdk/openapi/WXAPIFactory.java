/*
 * Stand-in for the WeChat SDK (a sign-in service). There is no WeChat app here: an auth request
 * is answered as WeChat answers it, by starting the app's wxapi.WXEntryActivity with errCode 0,
 * the request's state and a code for the WeChat account signed in on this stand-in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    /** The openid of the WeChat account this stand-in is signed in as; its auth code. */
    public static String signedInOpenid = "wx_openid_demo";

    /**
     * appId is ignored and sendReq always returns true, while the real SDK passes the request to
     * WeChat and returns false when it cannot.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendAuth.Req req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra("errCode", 0);
                intent.putExtra("code", signedInOpenid);
                intent.putExtra("state", req.state);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
