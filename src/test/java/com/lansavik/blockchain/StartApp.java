/*
 * Follows the app's chain of activity launches and builds each started activity from its own
 * intent. It stops once a screen starts nothing within five seconds, then draws that screen's
 * decor view into a PNG.
 */
package com.lansavik.blockchain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lansavik.blockchain.ui.GuideActivity;
import com.lansavik.blockchain.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host here, as a phone would: the Application from the
 * manifest, then the launcher activity, then each screen the app starts, with the stub server
 * running and the app pointed at it. A first-time user leaves the guide with its start button.
 * Saves a screenshot of the screen reached to the file named by -Dscreenshot (screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Calling server() starts the shared server and sets the URL properties before any
        // activity is created.
        System.out.println("stub server at " + TestSupport.server().url());
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        while (true) {
            final Activity current = activity;
            // The guide waits for a tap, so without this click the loop would time out on the
            // guide and save a screenshot of it.
            if (current instanceof GuideActivity) current.findViewById(R.id.start).performClick();
            long end = System.currentTimeMillis() + 5000;
            // Runs queued main-looper work in 20 ms steps, for up to 5 s, until the current
            // activity starts another one.
            while (shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Nothing was started within the window, so this is the final screen.
            if (shadowOf(current).peekNextStartedActivity() == null) break;
            Intent next = shadowOf(current).getNextStartedActivity();
            System.out.println("started " + next.getComponent().getClassName());
            // The class named in the intent is loaded reflectively and built with that same
            // intent, so its extras reach the new activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // A decor view of zero width or height would make createBitmap throw, so the final screen
        // must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative name resolves against the working directory of the test process.
        String file = System.getProperty("screenshot", "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + activity.getClass().getName() + " saved to " + file);
    }
}
