package com.lansavik.blockchain.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.ui.MainActivity;
import com.lansavik.blockchain.ui.branded.AddBrandedActivity;
import com.lansavik.cache.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDelegateActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        LoginManager.getInstance().setLoggedIn(true);
    }

    /** The "+" panel's entry on MainActivity, clicked; returns the delegate it starts. */
    private ActivityController<ContentDelegateActivity> openFromMain(int viewId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add).performClick();
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ContentDelegateActivity.class, next).setup();
    }

    @Test
    public void photoIsRenamedAndReachesUpload() throws Exception {
        ActivityController<ContentDelegateActivity> c = openFromMain(R.id.take_pic);
        ContentDelegateActivity activity = c.get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4222, camera.requestCode);
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        System.out.println("STATE " + new java.util.ArrayList<>(state.keySet()) + " " + camera.intent.getExtras().keySet()+ camera.intent.getParcelableExtra("output"));
        write(new File(state.getString("outPath")));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rename = shadowOf(activity).getNextStartedActivity();
        File taken = new File(rename.getStringExtra("willRename"));
        assertTrue(taken.getName().startsWith("Image--"));
        assertEquals("creation", taken.getParentFile().getName());

        ContentDelegateActivity renaming = Robolectric.buildActivity(ContentDelegateActivity.class, rename).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText("mine.jpg");
        dialog.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> shadowOf(renaming).peekNextStartedActivity() != null);
        Intent main = shadowOf(renaming).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(AddBrandedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new File(taken.getParentFile(), "mine.jpg"), MemoryCache.getInstance().get("eFile"));
    }

    static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
    }
}
