/*
 * Exercises ShareToAddActivity with an ACTION_SEND of a PDF. A file URI, or a content URI that can
 * be read, ends in MainActivity, which opens AddBrandedActivity with the file in MemoryCache under
 * eFile, and earlier screens are finished. A content URI that cannot be read finishes the share
 * screen with a toast and leaves other screens open.
 */
package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.ui.branded.AddBrandedActivity;
import com.lansavik.cache.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareToAddActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Only the logged-in flag is set; no account is created for these tests.
        LoginManager.getInstance().setLoggedIn(true);
    }

    private static ShareToAddActivity share(Uri uri) {
        // The explicit class name aims the intent at the activity under test, while the type and
        // stream extra match what another app's share would send.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
                .setClassName("com.lansavik.blockchain", ShareToAddActivity.class.getName());
        return Robolectric.buildActivity(ShareToAddActivity.class, intent).setup().get();
    }

    @Test
    public void sharedFileClosesOpenScreensAndReachesUpload() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "shared.pdf");
        file.createNewFile();
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(old).clearNextStartedActivities();

        ShareToAddActivity activity = share(Uri.fromFile(file));
        // The older MainActivity is closed asynchronously, so the test waits for it.
        TestSupport.waitFor(old::isFinishing);
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Only a MainActivity built from the share's intent goes on to start AddBrandedActivity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(AddBrandedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(file, MemoryCache.getInstance().get("eFile"));
    }

    @Test
    public void contentUriIsCopiedAndOneThatCannotBeReadRefused() throws Exception {
        Uri shared = Uri.parse("content://other.app/files/deal.pdf");
        // Registers content for this URI with the shadow resolver, so opening it yields the four
        // bytes of "deal".
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("deal".getBytes("UTF-8")));
        ShareToAddActivity sharing = share(shared);
        Robolectric.buildActivity(MainActivity.class, shadowOf(sharing).getNextStartedActivity()).setup();
        // The copy takes its name from the last path segment and its content from the stream.
        File copy = (File) MemoryCache.getInstance().get("eFile");
        assertEquals("deal.pdf", copy.getName());
        assertEquals("deal", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No stream is registered for this URI, so reading it fails.
        Uri uri = Uri.parse("content://other.app/files/1");
        ShareToAddActivity activity = share(uri);
        assertTrue(activity.isFinishing());
        // The toast text ends with the URI that could not be read.
        assertEquals("无法获取文件 -- " + uri, ShadowToast.getTextOfLatestToast());
        // A refused share must not close screens that are already open.
        assertFalse(old.isFinishing());
    }
}
