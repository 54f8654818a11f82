/*
 * Builds the launcher's activity, then builds whatever activity that one starts next, optionally
 * clicks one main tab, and renders the resulting window into a PNG file. The second open needs the
 * first activity to have started an activity; if it started none, the intent passed on is null.
 */
package com.dravevel.android.quanyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher against the server stand-in and writes a screenshot of
 * what shows to target/screenshot.png (see the README). Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Needs an explicit component in the intent. The activity is taken through setup and made
     * visible so that its views are measured before the window is drawn.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        Activity shown = open(shadowOf(splash).getNextStartedActivity());
        String tab = System.getProperty("tab");
        // The tab property is appended to rb_tabmain_0, so -Dtab=3 clicks rb_tabmain_03.
        if (tab != null)
            shown.findViewById(shown.getResources().getIdentifier("rb_tabmain_0" + tab, "id", shown.getPackageName())).performClick();
        Thread.sleep(1000);
        waitFor(() -> true);
        View root = shown.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and the native graphics mode makes
        // draw fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot written: " + shown.getClass().getSimpleName());
    }
}
