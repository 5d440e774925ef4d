/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): its licence
 * check. There is no licence server here, so every check is refused.
 */
package com.duanqu.qupai.auth;

import android.content.Context;

public class AuthService {
    public static final int ERROR_REFUSED = 403;
    private static final AuthService INSTANCE = new AuthService();
    private QupaiAuthListener listener;

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void setQupaiAuthListener(QupaiAuthListener listener) {
        this.listener = listener;
    }

    /** Whether a licence has been granted: never, as no licence server is here. */
    public boolean isGranted() {
        return false;
    }

    public void startAuth(Context context, String appKey, String appSecret, String space) {
        if (listener != null) {
            listener.onAuthError(ERROR_REFUSED, "licence refused for " + appKey);
        }
    }
}
