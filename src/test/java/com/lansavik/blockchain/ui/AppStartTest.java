package com.lansavik.blockchain.ui;

import android.content.Intent;

import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.inf.settings.AppSettings;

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
        TestSupport.server();
    }

    @Test
    public void firstLaunchShowsGuideThenMain() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, AppSettings.getInstance().getLaunchState());
    }
}
