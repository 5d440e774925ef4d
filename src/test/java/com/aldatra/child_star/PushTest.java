/*
 * Feeds push-service broadcasts into the app. Payload messages must be stored, counted as unread
 * on the main tab and on their category, and notified with an intent that opens Message for their
 * type. Opening that list marks them read. Client ids must reach the server only when it lacks the
 * current one. Each push is a broadcast followed by settle, so receivers and the requests they
 * start have finished before the asserts.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.conf.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

public class PushTest extends AppTest {
    /** Delivers what the push service broadcasts to the app. */
    private static void push(String extra, Object value) {
        // setPackage limits delivery to this app's receivers. The action code follows the value's
        // type: 10002 carries a client id as a string and 10001 a payload as bytes.
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("action", value instanceof String ? 10002 : 10001);
        if (value instanceof String) intent.putExtra(extra, (String) value);
        else intent.putExtra(extra, (byte[]) value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    private static void message(int msgType, String content) {
        // The payload is JSON whose userStr field is itself a JSON string, hence the double
        // escaping. msgType picks the message category.
        push("payload", ("{\"msgType\":" + msgType + ",\"content\":\"" + content + "\",\"createTime\":\"2026-12-01 10:00:00\","
                + "\"userStr\":\"{\\\"nickname\\\":\\\"童童\\\"}\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushIsStoredNotifiedCountedAndRead() {
        MainActivity main = start(MainActivity.class);
        message(2, "童童评论了你的视频");
        message(6, "欢迎来到童星圈");
        // Two unread messages, one of type 2 and one of type 6, show as 2 on the main tab.
        assertEquals("2", main.unread.getText().toString());
        View messagePage = main.getSupportFragmentManager().getFragments().get(2).getView();
        // The category badge sits in the same parent row as the category's label. The type 2
        // category counts 1.
        assertEquals("1", ((TextView) ((View) withText(messagePage, "评论").getParent()).findViewById(R.id.unread)).getText().toString());

        Notification[] shown = shadowOf(notifications()).getAllNotifications().toArray(new Notification[0]);
        assertEquals(2, shown.length);
        // contentIntent is a PendingIntent; Robolectric exposes the intent it wraps.
        Intent opens = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(Message.class.getName(), opens.getComponent().getClassName());
        assertEquals(2, opens.getIntExtra("msgType", 0));

        // Opening Message with that intent marks type 2 read: the tab drops to 1 and the category
        // badge is hidden.
        Message comments = start(Message.class, opens);
        assertEquals("童童", ((TextView) row(list(comments), 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("1", main.unread.getText().toString());
        assertEquals(View.GONE, ((View) withText(messagePage, "评论").getParent()).findViewById(R.id.unread).getVisibility());
        // Type 6 rows show a fixed sender name instead of the payload's user. Opening them clears
        // the last unread message, so the tab badge hides.
        Message system = start(Message.class, new Intent(RuntimeEnvironment.getApplication(), Message.class).putExtra("msgType", 6));
        assertEquals("童星圈", ((TextView) row(list(system), 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, main.unread.getVisibility());

        // With notifications switched off, a new message is still counted but no notification is
        // added, so the count stays at 2.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setNotification(false);
        message(3, "童童赞了你的视频");
        assertEquals(2, shadowOf(notifications()).size());
        assertEquals("1", main.unread.getText().toString());
    }

    @Test
    public void clientIdIsSentOnceTheServerLacksIt() throws Exception {
        // A client id that arrives before login is only kept in Constant.CID. The login that
        // follows sends it, so the server then holds it.
        push("clientid", "cid-1");
        assertEquals("cid-1", Constant.CID);
        assertFalse(server.calls.contains("user/cid"));
        login("13800000001");
        assertTrue(post("user/detail", "id=1").contains("\"cid\":\"cid-1\""));

        // After logging in again, pushing the id the server already holds sends nothing. A
        // different id is sent through user/cid.
        login("13800000001");
        server.calls.clear();
        push("clientid", "cid-1");
        assertFalse(server.calls.contains("user/cid"));
        push("clientid", "cid-2");
        assertTrue(server.calls.contains("user/cid"));
        assertTrue(post("user/detail", "id=1").contains("\"cid\":\"cid-2\""));
    }

    @Test
    public void theAppHandsItsOwnClientIdToTheServer() throws Exception {
        // With no id yet, starting MainActivity while logged in gets one from the push service and
        // hands it to the server.
        Constant.CID = null;
        login("13800000001");
        start(MainActivity.class);
        String cid = Constant.CID;
        assertTrue(post("user/detail", "id=1").contains("\"cid\":\"" + cid + "\""));

        // After logout and a cleared id, a new start gets the same id back but sends nothing while
        // nobody is logged in. The next login, for user 3, carries it.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).logout();
        Constant.CID = null;
        server.calls.clear();
        start(MainActivity.class);
        assertEquals(cid, Constant.CID);
        assertFalse(server.calls.contains("user/cid"));
        login("13800000003");
        assertTrue(post("user/detail", "id=3").contains("\"cid\":\"" + cid + "\""));
    }
}
