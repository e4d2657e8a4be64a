/*
 * Exercises the screen that captures or picks content for a new record, chosen by the takeType
 * extra. start launches that screen. capture plays the camera or recorder: it writes a small file
 * at the path the screen chose and returns OK. next waits for the following started activity.
 * After a capture, a second instance built from the returned rename intent shows a rename dialog;
 * confirming it opens MainActivity, which hands the file on through the shared MemoryCache under a
 * key.
 */
package com.lansavik.blockchain.ui.content;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.server.ChainServer;
import com.lansavik.blockchain.ui.MainActivity;
import com.lansavik.blockchain.ui.branded.AddBrandedActivity;
import com.lansavik.cache.MemoryCache;
import com.lansavik.filee.FileExplorerActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDelegateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // FileProvider keeps the first test's files folder for the whole JVM; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Setting the logged-in flag directly lets these tests skip the login screen.
        LoginManager.getInstance().setLoggedIn(true);
    }

    @Test
    public void photoFromMainIsRenamedAndReachesUpload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // + tapped again while the menu still folds away leaves it open
        main.findViewById(R.id.add).performClick();
        main.findViewById(R.id.mask).performClick();
        main.findViewById(R.id.add).performClick();
        // The menu animates. Idling the looper for 300 ms lets it settle before checking that the
        // take-photo entry is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, main.findViewById(R.id.take_pic).getVisibility());
        main.findViewById(R.id.take_pic).performClick();
        ActivityController<ContentDelegateActivity> c = Robolectric.buildActivity(ContentDelegateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Setting up the screen also starts the ChainServer service, read from the shadow's
        // started-service record.
        assertEquals(ChainServer.class.getName(), shadowOf(c.get()).getNextStartedService().getComponent().getClassName());
        // 4222 is the photo capture's request code. The intent that comes back carries the taken
        // file's path in willRename.
        Intent rename = capture(c, 4222, "outPath");
        File taken = new File(rename.getStringExtra("willRename"));
        assertTrue(taken.getName().matches("Image--.*\\.jpeg"));
        // Photos land in a folder named creation, with an Image-- prefix and a .jpeg extension.
        assertEquals("creation", taken.getParentFile().getName());

        // An instance started with willRename shows the rename dialog instead of starting a
        // capture.
        ContentDelegateActivity renaming = Robolectric.buildActivity(ContentDelegateActivity.class, rename).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText("mine.jpg");
        dialog.findViewById(R.id.button1).performClick();
        Intent home = next(renaming);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // MainActivity, opened with that intent, forwards to AddBrandedActivity and leaves the
        // renamed file under eFile.
        assertEquals(AddBrandedActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new File(taken.getParentFile(), "mine.jpg"), MemoryCache.getInstance().get("eFile"));
    }

    @Test
    public void videoAudioAndPickedFileAreDelivered() throws Exception {
        // Type 2 records video under request code 6444, with the output path again keyed outPath.
        Intent rename = capture(start(2), 6444, "outPath");
        File clip = new File(rename.getStringExtra("willRename"));
        assertTrue(clip.getName().matches("Video--.*\\.mp4"));
        // Home on the rename dialog saves the state of a presenter that has not started.
        ActivityController<ContentDelegateActivity> renaming = Robolectric.buildActivity(ContentDelegateActivity.class, rename).setup();
        renaming.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        // The dialog is fetched only after the lifecycle cycle, so the rename must still work
        // after the saved-state round trip.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText("clip.mp4");
        dialog.findViewById(R.id.button1).performClick();
        Robolectric.buildActivity(MainActivity.class, next(renaming.get())).setup();
        assertEquals(new File(clip.getParentFile(), "clip.mp4"), MemoryCache.getInstance().get("eFile"));

        // These permissions are granted up front; otherwise the audio screen takes the
        // permission-request path covered by the refusal test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        // Audio uses request code 32415, keys its path filePath instead of outPath, and names
        // files AudioRecord--…wav.
        rename = capture(start(4), 32415, "filePath");
        assertTrue(new File(rename.getStringExtra("willRename")).getName().matches("AudioRecord--.*\\.wav"));

        ContentDelegateActivity picking = start(3).get();
        IntentForResult explorer = shadowOf(picking).getNextStartedActivityForResult();
        assertEquals(FileExplorerActivity.class.getName(), explorer.intent.getComponent().getClassName());
        // Clearing the queue makes next return the activity started after the result, not the
        // explorer.
        shadowOf(picking).clearNextStartedActivities();
        File file = write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "a.pdf"));
        // The explorer answers with a plain path under filePath. The screen passes it on as a file
        // Uri under addFileData.
        shadowOf(picking).receiveResult(explorer.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", file.getPath()));
        assertEquals(MainActivity.class.getName(), next(picking).getComponent().getClassName());
        assertEquals(Uri.fromFile(file), MemoryCache.getInstance().get("addFileData"));
    }

    @Test
    public void cancelsRefusalsAndNameClashShowTheirToasts() throws Exception {
        String[] toasts = {"已取消拍照", "已取消录像", "未选择文件"};
        // Types 1 to 3 index the toasts by type - 1. A canceled photo, video or pick each finishes
        // the screen with its own message.
        for (int type = 1; type <= 3; type++) {
            ContentDelegateActivity a = start(type).get();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            TestSupport.waitFor(a::isFinishing);
            assertEquals(toasts[type - 1], ShadowToast.getTextOfLatestToast());
        }

        ContentDelegateActivity audio = start(4).get();
        // The audio type requests RECORD_AUDIO through the RxPermissions helper fragment, found by
        // its class-name tag. Answering denied finishes the screen with its toast.
        RxPermissions.Asker asker = (RxPermissions.Asker) audio.getFragmentManager().findFragmentByTag(RxPermissions.Asker.class.getName());
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(audio::isFinishing);
        assertEquals("已取消录音", ShadowToast.getTextOfLatestToast());

        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File taken = write(new File(dir, "taken.wav"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDelegateActivity.class)
                .putExtra("takeType", 4).putExtra("willRename", write(new File(dir, "new.wav")).getPath());
        Robolectric.buildActivity(ContentDelegateActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename)).setText(taken.getName());
        dialog.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> "文件已存在，请换一个文件名".equals(ShadowToast.getTextOfLatestToast()));
        // After the clash toast the confirm button is enabled again, so the user can retry with
        // another name.
        assertTrue(dialog.findViewById(R.id.button1).isEnabled());

        // 删除 drops the recording
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(new File(dir, "new.wav").exists());
    }

    /**
     * Builds and sets up the screen with only takeType; the screen's own defaults cover everything
     * else.
     */
    static ActivityController<ContentDelegateActivity> start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDelegateActivity.class).putExtra("takeType", type);
        return Robolectric.buildActivity(ContentDelegateActivity.class, intent).setup();
    }

    /** The device's answer: the camera or recorder writes the file it was given and returns OK. */
    static Intent capture(ActivityController<ContentDelegateActivity> c, int requestCode, String pathKey) throws Exception {
        ContentDelegateActivity a = c.get();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Checking the request code first proves the intended kind of capture was launched.
        assertEquals(requestCode, started.requestCode);
        // Clearing the queue makes next return the rename intent started after the result.
        shadowOf(a).clearNextStartedActivities();
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // The path is taken from saved state when the screen stores it there, otherwise from the
        // capture intent's extra. This covers both ways the screen can pass it.
        String path = state.containsKey(pathKey) ? state.getString(pathKey) : started.intent.getStringExtra(pathKey);
        write(new File(path));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        return next(a);
    }

    static Intent next(Activity a) throws Exception {
        // The next start follows asynchronous work, so the helper polls until an intent is queued,
        // then takes it off the queue.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static File write(File f) throws Exception {
        // Creating the parent folders first keeps the stream from failing on a fresh directory.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }
}
