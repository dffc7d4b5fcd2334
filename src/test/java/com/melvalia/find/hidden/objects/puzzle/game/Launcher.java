/*
 * Walks the app from its launch screen through up to five screens, each opened from the intent the
 * previous one fired. The main looper's clock moves in 100 ms steps with short real sleeps between
 * them, and a screenshot is taken six steps in. The walk ends when a screen starts nothing within
 * 200 steps.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the README's start command: Robolectric creates the application from the
 * manifest, this starts the launcher activity and runs the main looper until each next screen
 * opens, printing each screen's class and saving a PNG of its window under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Frames run only as the clock moves, so endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // The manifest's launcher activity; null when there is none, and then no screen opens.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // Loads the named class, and asSubclass rejects any class that is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            // Cleared so the inner loop waits for this screen's own next intent.
            intent = null;
            for (int step = 0; step < 200 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Real time for background threads, which the looper's clock does not move.
                Thread.sleep(10);
                intent = shadowOf(activity).getNextStartedActivity();
                // Taken after 600 ms of clock, so a screen that moves on sooner is never saved.
                if (step == 5) {
                    save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
                }
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least one pixel each way, since a bitmap cannot be zero-sized and the window may not
        // have laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
