/*
 * Robolectric tests of the add-video flow that starts at MainActivity's add button: the redirect
 * to Login when logged out, the camera and storage permission request, and the recorder licence
 * check, which is always refused, so the recorder never opens on its own. To test what comes after
 * recording, the record helper builds RecordActivity directly and passes its result into
 * MainActivity. The tests then check the submit page's thumbnails, the empty-description guard,
 * the upload, and where the new clip sits in the server's lists.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.item.VideoItem;
import com.duanqu.qupai.sdk.android.RecordActivity;
import com.oldfeel.base.BaseList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

public class RecordTest extends AppTest {
    /**
     * Granted to the application before the add button is expected to go on, and passed back as
     * the permission answer in the last test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Hands MainActivity the answer that the record page gives, as its licence would let it. */
    private static AddSubmit record(MainActivity main) throws Exception {
        // Asks for two thumbnails so the submit page can be checked for exactly two. The result is
        // read right after setup, so the page must have set it while starting.
        Intent asked = new Intent(main, RecordActivity.class).putExtra("thumbnailCount", 2);
        RecordActivity page = Robolectric.buildActivity(RecordActivity.class, asked).setup().get();
        // Hands the page's answer straight to onActivityResult under the request code the inline
        // comment names. This skips QupaiService.showRecordPage, which returns without starting
        // anything while AuthService is not granted.
        main.onActivityResult(125 /* REQUEST_RECORD */, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return next(main);
    }

    private static boolean recorderOpened(MainActivity main) {
        // Drains every started intent, not just the first, so one call empties the queue and a
        // later call only sees activities started after it.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component, so they are skipped rather than failing on null.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(RecordActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void loggedOutAddLogsInAndTheLicenceStaysRefused() {
        MainActivity main = start(MainActivity.class);
        // A logged-out tap on add starts Login for a result. The request is kept so that its
        // answer can be delivered back below.
        click(main.add);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), asked.intent.getComponent().getClassName());
        login("13800000001");
        // Permissions are granted before RESULT_OK is delivered, so MainActivity can get past the
        // permission step. Even so, no access token is set and the recorder stays closed, because
        // the licence check is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
        assertNull(Constant.QUPAI_ACCESSTOKEN);
        assertFalse(recorderOpened(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordedClipIsPublished() throws Exception {
        login("13800000001");
        // Permissions are granted before MainActivity starts, so the add tap goes straight to the
        // licence check, which leaves the recorder closed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = start(MainActivity.class);
        click(main.add);
        assertFalse(recorderOpened(main));
        assertNull(Constant.QUPAI_ACCESSTOKEN);

        AddSubmit submit = record(main);
        // The thumbnail paths arrive as the string array extra named thum, one for each thumbnail
        // requested in record.
        assertEquals(2, submit.getIntent().getStringArrayExtra("thum").length);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) submit.findViewById(R.id.thumb)).getDrawable()).getBitmap();
        // Reads the top-left pixel of the bitmap shown in the thumb view. The NATIVE graphics mode
        // on this test gives the bitmap real pixel data to read.
        assertEquals(Color.rgb(70, 130, 180), thumb.getPixel(0, 0));

        // With the description still empty, submitting must never reach the server's video/add
        // call.
        click(submit.findViewById(R.id.submit));
        assertFalse(server.calls.contains("video/add"));
        ((EditText) submit.findViewById(R.id.desc)).setText("第一次拍摄");
        click(submit.findViewById(R.id.submit));
        // With a description filled in, submitting must show the expected toast and finish the
        // page.
        assertEquals("发布成功", lastToast());
        assertTrue(submit.isFinishing());

        BaseList<VideoItem> mine = list(start(MyRelease.class));
        assertEquals("第一次拍摄", mine.getItem(0).information);
        // Cutting off server.url turns the absolute video URL into the path that post takes, and
        // the served content is compared as a string.
        assertEquals("placeholder clip", post(mine.getItem(0).video.substring(server.url.length()), ""));
        // Each post fetches the list again. A smaller index means the new clip is listed before
        // the older clip.
        assertTrue(post("video/list", "").indexOf("第一次拍摄") < post("video/list", "").indexOf("童童的舞蹈"));
    }

    @Test
    public void permissionsAreAskedAndTheRecorderStaysBehindItsLicence() {
        login("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.add);
        // The first tap on add, with nothing granted, only requests permissions, and CAMERA comes
        // first in that request.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(recorderOpened(main));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Feeds a granted answer for both permissions back under the request code the activity
        // used. Even then, only the licence check runs, and it is refused.
        main.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(recorderOpened(main));
        assertNull(Constant.QUPAI_ACCESSTOKEN);
    }
}
