/*
 * Starts a WeChat login and builds the two OAuth request URLs used after it. First the code from
 * the login answer is exchanged for an access token and openid. Then the token and openid fetch
 * the user profile. So sendAuth comes first, then getCodeRequest, then getUserInfo.
 */
package com.aldatra.child_star.wxapi;

import android.content.Context;

import com.aldatra.child_star.conf.Constant;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Asks WeChat for an auth, whose answer reaches WXEntryActivity with the given state, and the
 * addresses of WeChat's OAuth answers under Constant.WEIXIN_HOST.
 */
public class WeixinLoginUtil {
    public static void sendAuth(Context context, String state) {
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for the profile that the later sns/userinfo request reads. The state
        // string travels with the request and comes back in the answer.
        req.scope = "snsapi_userinfo";
        req.state = state;
        WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APP_ID).sendReq(req);
    }

    public static String getCodeRequest(String code) {
        // Takes the code carried by sendAuth's answer. The response to this URL is where the token
        // and openid for getUserInfo come from.
        return Constant.WEIXIN_HOST + "sns/oauth2/access_token?appid=" + Constant.WEIXIN_APP_ID + "&secret="
                + Constant.WEIXIN_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
    }

    public static String getUserInfo(String token, String openid) {
        return Constant.WEIXIN_HOST + "sns/userinfo?access_token=" + token + "&openid=" + openid;
    }
}
