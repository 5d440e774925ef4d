/*
 * Shows the pushed messages of one type and marks that type read. The msgType extra picks both the
 * toolbar title and what MessageList loads. The type is then marked read in the database, and an
 * update_unread local broadcast tells MainActivity to recount its badge.
 */
package com.aldatra.child_star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.item.PushItem;
import com.aldatra.child_star.list.MessageList;

public class Message extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        // Defaults to 0 when the extra is missing. Any value matching none of the PushItem
        // constants gets the generic fallback title.
        int msgType = getIntent().getIntExtra("msgType", 0);
        String title;
        switch (msgType) {
            case PushItem.GIFT:
                title = "礼物";
                break;
            case PushItem.PRAISE:
                title = "收到的赞";
                break;
            case PushItem.COMMENT:
                title = "评论";
                break;
            case PushItem.SYSTEM_MESSAGE:
                title = "系统消息";
                break;
            case PushItem.RECHARGE:
                title = "充值";
                break;
            case PushItem.ATTENTION:
                title = "新粉丝";
                break;
            case PushItem.SHARE:
                title = "分享";
                break;
            case PushItem.VERIFY:
                title = "审核";
                break;
            default:
                title = "未知消息";
                break;
        }
        showTitle(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MessageList.newInstance(msgType)).commit();

        // Marking read comes before the broadcast, so the badge recount it triggers already sees
        // this type as read.
        DBHelper.getInstance(this).setRead(msgType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                "update_unread"));

    }
}
