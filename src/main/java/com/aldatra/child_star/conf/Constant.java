/*
 * Static settings read across the app. They hold the server addresses, which a system property can
 * override, the WeChat app keys, the login-elsewhere code, the storage folder, and two values
 * filled at run time.
 */
package com.aldatra.child_star.conf;

import android.os.Environment;

public class Constant {
    /** The app's server; the system property child_star.host points it elsewhere. */
    public static final String HOST = System.getProperty("child_star.host", "http://127.0.0.1:8080/");
    /** WeChat's open API; the system property child_star.weixin points it elsewhere. */
    public static final String WEIXIN_HOST = System.getProperty("child_star.weixin", "https://api.weixin.qq.com/");
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    /** Answer code of a request whose token was replaced by a later login. */
    public static final int CODE_LOGIN_ELSEWHERE = 401;
    /**
     * Computed when the class loads, so it reflects external storage as it stood then.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/child_star/";
    /** The push client id, once the push service has handed it over. */
    public static String CID;
    public static String QUPAI_ACCESSTOKEN;
}
