/*
 * Runs a single Robolectric launch of LuncherActivity from a plain main method and exits with 0 if
 * it passed or 1 if it failed. The launch advances the clock and lets the main looper run its
 * queued work. If a dialog came up, it prints the text of the dialog's four views and draws its
 * window into a PNG. If no dialog came up, it says so and stops.
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsx.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app as the launcher does, on a device whose clock has run, prints what the screen
 * shows and saves it to target/start.png. Run: mvn -B -q test-compile exec:java
 */
public class Start {
    public static void main(String[] args) {
        // JUnitCore reports failures in its result instead of throwing, so the exit code is how a
        // failure reaches the shell.
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LuncherActivity.class);
            Robolectric.buildActivity(LuncherActivity.class, intent).setup();
            // Runs the work the launch posted to the main looper, so a dialog shown from a posted
            // task exists before it is looked up.
            ShadowLooper.shadowMainLooper().idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                System.out.println("No dialog: the launcher went on to AppActivity.");
                return;
            }
            int[] ids = {R.id.tv_sava_dialog_title, R.id.tv_sava_dialog_message, R.id.tv_sava_dialog_cancel, R.id.tv_sava_dialog_confirg};
            for (int id : ids) {
                System.out.println(((TextView) dialog.findViewById(id)).getText());
            }
            View view = dialog.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view. createBitmap throws if the
            // width or height is zero.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, so a target folder must
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
    }
}
