/*
 * Runs FileExplorerActivity over Robolectric's external storage. With storage permission granted,
 * it must list the folder before the files and hide dot files. It must also pick icons by type,
 * enter a folder on click, go back up on the back key, and return the picked file's path as the
 * result. When the permission is refused, it must show a toast and finish. Listings are read from
 * the RecyclerView's child views, so only rows that were laid out count.
 */
package com.lansavik.filee;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.blockchain.TestSupport;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void browsesExternalStorageAndReturnsThePickedFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "docs").mkdirs();
        // ".hidden" must never be listed, and "docs/inner.txt" goes inside the folder made just
        // above, so that folder has to exist before this loop runs.
        for (String name : new String[]{"b.pdf", "A.txt", ".hidden", "docs/inner.txt"}) {
            new File(root, name).createNewFile();
        }
        // Permissions are granted before the activity is built here, unlike the refusal test,
        // which answers the request by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        waitForTitles(list, "docs", "A.txt", "b.pdf");
        assertEquals(R.mipmap.fe__ic_files_folder, iconOf(list, 0));
        assertEquals(R.mipmap.fe__ic_files_pdf, iconOf(list, 2));

        list.getChildAt(0).performClick();
        waitForTitles(list, "inner.txt");
        // The back key goes straight to onKeyDown, and inside a folder it must return to the
        // parent listing rather than close the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForTitles(list, "docs", "A.txt", "b.pdf");

        list.getChildAt(2).performClick();
        View panel = activity.findViewById(R.id.bottom_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        String path = new File(root, "b.pdf").getPath();
        assertEquals(path, ((TextView) activity.findViewById(R.id.selected_path)).getText().toString());
        panel.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The launcher must read the same path back out of the result intent when given request
        // code 31528 and RESULT_OK.
        assertEquals(path, FileExplorerLauncher.getInstance().getSelectedPath(31528, Activity.RESULT_OK, result));
    }

    @Test
    public void refusedStoragePermissionShowsToastAndCloses() throws Exception {
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        // With nothing granted, the request stays with the RxPermissions Asker fragment, found by
        // its class name as tag, and the test answers it with a denial.
        RxPermissions.Asker asker = (RxPermissions.Asker) activity.getFragmentManager().findFragmentByTag(RxPermissions.Asker.class.getName());
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("您未赋予存储权限，请在应用设置里面赋予权限", ShadowToast.getTextOfLatestToast());
    }

    private static void waitForTitles(RecyclerView list, String... titles) throws Exception {
        TestSupport.waitFor(() -> titles(list).equals(Arrays.asList(titles)));
    }

    /**
     * Titles follow the child order of the laid-out rows, so rows scrolled off screen would be
     * missing from the list.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the resource id that the row's icon drawable was created from, read through its
     * Robolectric shadow.
     */
    private static int iconOf(RecyclerView list, int position) {
        return shadowOf(((ImageView) list.getChildAt(position).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }
}
