/*
 * Stand-in for the WeChat SDK (a sign-in service): an auth request and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class SendAuth {
    public static class Req {
        public String scope, state;
    }

    public static class Resp {
        public int errCode;
        public String code, state;

        public Resp(Bundle bundle) {
            errCode = bundle.getInt("errCode", -1);
            code = bundle.getString("code");
            state = bundle.getString("state");
        }
    }
}
