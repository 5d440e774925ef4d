/*
 * Checks MainActivity as started by the launcher intent a device would send. It covers the four
 * tabs with home selected, and the login prompt from the other tabs followed by a refresh after
 * logging in. It also covers the two-press exit and the offer and download of a newer build
 * announced by the server.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.aldatra.child_star.conf.Constant;
import com.oldfeel.base.BaseList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainActivityTest extends AppTest {
    private static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(MainActivity.class, launch);
    }

    @Test
    public void launcherStartsOnHomeWithFourTabs() {
        MainActivity main = launch();
        assertEquals("首页", main.home.getText().toString());
        assertEquals("关注", main.attention.getText().toString());
        assertEquals("消息", main.message.getText().toString());
        assertEquals("我的", main.mine.getText().toString());
        assertTrue(main.home.isChecked());
        assertEquals(0, main.pager.getCurrentItem());
    }

    @Test
    public void tabsNeedLoginAndRefreshAfterIt() {
        MainActivity main = launch();
        // Without a login the tab starts Login for a result and the pager stays on page 0.
        click(main.attention);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_LOGIN, asked.requestCode);
        assertTrue(main.home.isChecked());
        assertEquals(0, main.pager.getCurrentItem());

        login("13800000001");
        // Fragment 1 is the attention page, and its feed is the list in that page's content_frame.
        BaseList<?> attentionVideos = (BaseList<?>) main.getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentById(R.id.content_frame);
        // Count minus one is 0 here. The adapter holds only the header, so logging in alone has
        // not refreshed the feed.
        assertEquals(0, attentionVideos.getListView().getAdapter().getCount() - 1);
        // Delivering RESULT_OK for REQUEST_LOGIN is what reloads the feed, and the count becomes
        // 2: header plus one video.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
        // user 1 follows user 2, whose one video now fills the attention feed under its header
        assertEquals(2, attentionVideos.getListView().getAdapter().getCount());
        // Now that the user is logged in, the same tab moves the pager to page 1.
        click(main.attention);
        assertEquals(1, main.pager.getCurrentItem());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = launch();
        // The first press only shows the toast; the second press finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", lastToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerBuildIsOfferedAndDownloaded() throws Exception {
        launch();
        // At the default build number no dialog appears. Raising latestBuild to 2 makes the next
        // launch offer an update.
        assertNull(ShadowDialog.getLatestDialog());
        server.latestBuild = 2;
        MainActivity main = launch();
        assertEquals("发现新版本,是否更新?", dialogMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The download runs off the main thread, so this waits until the install intent has been
        // started.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        File apk = new File(Constant.ROOT_DIR, "child_star_2.apk");
        // The install intent's data is the file named with build 2 under Constant.ROOT_DIR, and
        // the file holds the server's body.
        assertEquals(Uri.fromFile(apk), shadowOf(main).getNextStartedActivity().getData());
        assertEquals("placeholder package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
