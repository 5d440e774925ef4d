/*
 * Base for the app tests, with one server replacement per class that is reset before each test,
 * and with the app's process-wide singletons cleared. Helpers drive Robolectric's main looper
 * while requests run on NetUtil's thread pool. start builds an activity to resumed and then
 * settles, and until and settle pump the looper. login, click and next chain screens as a user
 * would. The view helpers find texts and list rows to assert on.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.child_star.conf.UserInfo;
import com.oldfeel.base.BaseList;
import com.oldfeel.utils.NetUtil;
import com.squareup.picasso.Picasso;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the app against the server replacement, with the network permission a device grants. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in a class. Subclasses read server.calls and set fields such as
     * latestBuild on it.
     */
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @Before
    public void resetServer() throws ReflectiveOperationException {
        // Puts the server's data back in its starting state, so each test sees the same users and
        // balances.
        server.reset();
        // one per process on a device; here each test is a new app
        for (Field single : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"), Picasso.class.getDeclaredField("singleton")}) {
            single.setAccessible(true);
            // With the static instances nulled, the next lookup builds fresh ones bound to this
            // test's application, not to an earlier test's discarded one.
            single.set(null, null);
        }
        // as on a phone, so that no list row is selected without a touch
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Granted in every test because each test runs with a new application that starts without
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected static void until(BooleanSupplier condition) {
        // Allows 30 s in total. The condition is checked after every idle, so one that already
        // holds returns after a single pass.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test instead of looping forever when an answer never comes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep lets background threads finish and post to the main looper before the
                // next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until, for a while, no request is on its way and nothing is left to run. */
    protected static void settle() {
        ThreadPoolExecutor pool;
        try {
            // Reads NetUtil's private static executor to see whether requests are still running. A
            // renamed or missing field fails the test at once.
            Field executor = NetUtil.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            pool = (ThreadPoolExecutor) executor.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int[] quiet = {0};
        until(() -> {
            // Counts consecutive rounds with no active request and an idle looper, and any busy
            // round resets the count to 0. settle returns after 5 quiet rounds in a row, about 50
            // ms. That also covers a callback that starts a follow-up request.
            quiet[0] = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // After setup, settle waits for the requests that the lifecycle callbacks sent.
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Logs in through the Login screen. */
    protected static void login(String phone) {
        // The password is fixed to the one the server replacement accepts for these users;
        // LoginTest shows the refusal for any other.
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // Login finishes only on success, so this waits for the server's answer. settle then lets
        // follow-up requests complete before the login check.
        until(login::isFinishing);
        settle();
        assertTrue(UserInfo.getInstance(login).isLogin());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog dialog() {
        // Robolectric keeps the most recently shown dialog even after it is dismissed, so tests
        // can still ask it isShowing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        // android.R.id.message is the AlertDialog's message TextView.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Posts a form straight to the server, as another device would. */
    protected static String post(String path, String form) throws IOException {
        // Goes around the app, so tests can read or change server state the way another client
        // would.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The reply body is decoded as UTF-8. An error status makes getInputStream throw and fails
        // the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The view showing the text, searched from root down. */
    protected static View withText(View root, String text) {
        // Searches depth-first in child order and returns the first exact match, or null when no
        // TextView shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static void click(View view) {
        // performClick runs listeners synchronously; settle then waits for the requests they
        // started.
        view.performClick();
        settle();
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Passes the same intent on, so its extras reach the new activity. getNextStartedActivity
        // returns null when nothing was started, and this line then throws.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The list fragment in an activity's content_frame. */
    @SuppressWarnings("unchecked")
    protected static <T> BaseList<T> list(FragmentActivity activity) {
        // The cast is unchecked, so the caller's element type must match the list's items.
        return (BaseList<T>) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row view of a list item, as the list shows it. */
    protected static View row(BaseList<?> list, int position) {
        ListView listView = list.getListView();
        // Offsets the position by the header count, so position 0 is the first item and not a
        // header. A null convertView makes the adapter build a fresh row.
        return listView.getAdapter().getView(position + listView.getHeaderViewsCount(), null, listView);
    }
}
