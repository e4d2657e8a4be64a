/*
 * Drives the launch flow from SplashActivity. On first launch it leads to GuideActivity, whose
 * start button opens MainActivity and stores launch state 1000. With that state already set, the
 * splash goes straight to MainActivity, whose add button opens a panel of four content buttons.
 */
package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.view.View;

import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.inf.settings.AppSettings;
import com.lansavik.blockchain.ui.content.ContentDelegateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Starts the shared server and sets its URLs before any activity runs.
        TestSupport.server();
    }

    @Test
    public void firstLaunchShowsGuideThenMain() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash starts its next screen only after posted or background work, so the looper is
        // driven until an intent appears.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide's click stores this value, and the second test presets it to skip the guide.
        assertEquals(1000, AppSettings.getInstance().getLaunchState());
    }

    @Test
    public void laterLaunchOpensMainWhosePanelOpensEachContentScreen() throws Exception {
        // Set before the splash is created so that it picks MainActivity directly.
        AppSettings.getInstance().setLaunchState(1000);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(2, main.mTabs.getTabCount());

        // Order matters: each button must send a takeType equal to its position plus one, from
        // take_pic at 1 to record at 4.
        int[] buttons = {R.id.take_pic, R.id.video, R.id.files, R.id.record};
        for (int i = 0; i < buttons.length; i++) {
            // The panel is reopened on every round because each choice hides the mask again.
            main.mAdd.performClick();
            assertEquals(View.VISIBLE, main.mMask.getVisibility());
            main.findViewById(buttons[i]).performClick();
            Intent content = shadowOf(main).getNextStartedActivity();
            assertEquals(ContentDelegateActivity.class.getName(), content.getComponent().getClassName());
            assertEquals(i + 1, content.getIntExtra("takeType", 0));
            assertEquals(View.GONE, main.mMask.getVisibility());
        }
    }
}
