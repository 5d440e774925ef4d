/*
 * Handles broadcasts from a push service, choosing the case by the int in the action extra and
 * ignoring other actions. For a payload message it parses the JSON into a PushItem, stores it, may
 * show a notification and sends a local update_unread broadcast. For a new client id it keeps the
 * id and uploads it.
 */
package com.aldatra.child_star.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;

import com.google.gson.Gson;
import com.oldfeel.utils.LogUtil;
import com.aldatra.child_star.Message;
import com.aldatra.child_star.R;
import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.PushItem;
import com.aldatra.child_star.utils.MyUtils;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001://收到透传消息
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform's default charset.
                    String data = new String(payload);
                    LogUtil.showLog("get message " + data);
                    PushItem item = new Gson().fromJson(data, PushItem.class);
                    // Stored in the local database before any notification or broadcast.
                    DBHelper.getInstance(context).addPush(item);
                    notification(context, item);
                    // A local broadcast, so only receivers registered inside this app for
                    // update_unread get it.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_unread"));
                }

                break;
            case 10002://收到clientid
                String cid = bundle.getString("clientid");
                uploadCid(context, cid);
                break;
        }
    }


    private void notification(Context context, PushItem item) {

        // The user's notification setting; when it is off, the message is still stored and
        // broadcast.
        if (UserInfo.getInstance(context).isNotification()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent i = new Intent(context, Message.class);
            i.putExtra("msgType", item.msgType);
            // With item.id as the request code, each message id keeps its own PendingIntent, and
            // FLAG_UPDATE_CURRENT lets a repeated id replace the msgType extra.
            PendingIntent pi = PendingIntent.getActivity(context, item.id, i, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            builder.setContentTitle("童星圈");
            builder.setContentText(item.content);
            builder.setSmallIcon(R.drawable.logo);

            builder.setAutoCancel(true);
            Notification notification = builder.build();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Same id as the PendingIntent: a new id adds a notification, and a repeated id
            // replaces the one shown.
            nm.notify(item.id, notification);
        }
    }

    private void uploadCid(Context context, String cid) {
        // Kept in memory in Constant before it is uploaded.
        Constant.CID = cid;
        MyUtils.uploadCid(context, cid);
    }
}
