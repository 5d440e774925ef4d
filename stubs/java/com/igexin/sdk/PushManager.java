/*
 * Stand-in for the Getui push SDK (its push service cannot be had here). Once initialized it hands
 * the app's push receiver its client id, made on this device once and kept for this install, as the
 * action 10002 broadcast; pushes reach the app only as the broadcasts that PushReceiver handles.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final int ACTION_GET_CLIENTID = 10002;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Broadcasts the client id under the action "com.igexin.sdk.action." + the manifest's PUSH_APPID. */
    public void initialize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        String appId;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }
}
