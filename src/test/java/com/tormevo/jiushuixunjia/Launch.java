/*
 * Boots the app the way the launcher does and reports what ends up on screen. The single test runs
 * GuideActivity, then starts whatever activity the guide launched and waits for the stub server's
 * replies. Finally it prints the visible view tree through dump and paints the decor view, plus
 * any dialog that is showing, into one PNG.
 */
package com.tormevo.jiushuixunjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevo.jiushuixunjia.login.activity.GuideActivity;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start, as Android starts it (the README's start command, not part of the normal test run):
 *   mvn -q test -Dtest=Launch [-Dlaunch.png=target/launch.png]
 * Starts the stub server in this JVM, points UrlUtil.Url at it, starts the manifest's launcher activity,
 * runs the main looper for the guide's delay, then prints the screen that shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        UrlUtil.Url = server.url();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Moves the simulated clock three seconds so the guide's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity shown = guide;
        // If the guide started nothing, the guide itself is what gets printed and drawn.
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // About one second of real time, idling after each 20 ms sleep, so server replies posted
        // from other threads reach the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        dump(root, "  ");
        // The bitmap takes the decor view's laid-out size; under mdpi a dp is one pixel, so the
        // configured screen is 360 x 640.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            View d = dialog.getWindow().getDecorView();
            dump(d, "  ");
            // Dims the page with black at alpha 120 of 255, then centres the dialog. With a 360 px
            // root and a 300 px wide dialog the shift is (360 - 300) / 2 = 30 px.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot " + png);
        server.stop();
    }

    static void dump(View v, String indent) {
        // Views that are INVISIBLE or GONE are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only positive ids are looked up. An id with no resource entry throws
        // Resources.NotFoundException, a RuntimeException, and the view is then printed without a
        // name.
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            // Children are printed depth first, each level indented two more spaces.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
