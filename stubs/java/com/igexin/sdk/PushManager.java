/*
 * Stand-in for the Getui push SDK (its push service cannot be had here). Pushes reach the app
 * only as the broadcasts that PushReceiver handles.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
