/*
 * Checks that MajorCommonActivity places the fragment class named by the fragmentName extra in its
 * container and passes the other extras as its arguments. It must also survive being recreated.
 * Through MainActivity, broadcastCloseAll(1, 0) must close the common screen but not MainActivity,
 * while (1, 1) closes MainActivity too. Without a fragment name, the screen must finish at once.
 */
package com.lansavik.majorui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MajorCommonActivityTest {

    /**
     * A fragment is rebuilt from its class name through its public no-argument constructor, so
     * this class must be public and static.
     */
    public static class Hosted extends Fragment {
    }

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void hostsNamedFragmentAndClosesFromLevelZero() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MajorCommonActivity.class)
                .putExtra("fragmentName", Hosted.class.getName()).putExtra("extra", 7);
        MajorCommonActivity common = Robolectric.buildActivity(MajorCommonActivity.class, intent).setup().get();
        Fragment fragment = common.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof Hosted);
        assertEquals(7, fragment.getArguments().getInt("extra"));
        // a rotation destroys it after its state was saved
        Robolectric.buildActivity(MajorCommonActivity.class, intent).setup().recreate();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.broadcastCloseAll(1, 0);
        TestSupport.waitFor(common::isFinishing);
        assertFalse(main.isFinishing());
        main.broadcastCloseAll(1, 1);
        TestSupport.waitFor(main::isFinishing);

        Intent nameless = new Intent(RuntimeEnvironment.getApplication(), MajorCommonActivity.class);
        assertTrue(Robolectric.buildActivity(MajorCommonActivity.class, nameless).setup().get().isFinishing());
    }
}
