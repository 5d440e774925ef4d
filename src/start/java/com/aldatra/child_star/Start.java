/*
 * Starts the server replacement once, then launches MainActivity from the package's launcher
 * intent under Robolectric, on a 360x640 dp xhdpi screen with native graphics. It runs the main
 * looper for about three seconds so network answers arrive. It then draws the decor view into
 * target/start.png and walks the view tree printing every visible non-empty text.
 */
package com.aldatra.child_star;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.AppServer;

/**
 * The app's start here: the server replacement on loopback, the app pointed at it, and
 * MainActivity launched with the launcher intent under Robolectric, its host. Writes the first
 * screen to target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the test, so the server is up before MainActivity sends its first
        // request.
        System.out.println("server replacement at " + AppServer.startForApp().url);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device grants this normal permission at install.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and visible, so the window has a
        // laid-out decor view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // 30 rounds of idling plus 100 ms sleeps give background requests about 3 s to post their
        // answers. A single idle would draw before any data arrived.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = main.getWindow().getDecorView();
        // Sized from the laid-out root, 720x1280 px for 360x640 dp at xhdpi. createBitmap throws
        // on a zero width or height, so layout must already have run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen: target/start.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Returns before recursing, so a hidden view, or one with no on-screen area, drops its
        // whole subtree and only what the screen shows is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
