/*
 * Covers AddBrandedActivity's upload checks against the stub server, with a fresh logged-in user
 * for each test. An ID-verified user picks a file through FileExplorerActivity, sees the cost and
 * balance, uploads, and then finds the file in MainActivity's list. A user who is unverified or
 * short of credits, or whose file is over 10 MiB, is stopped, and no file is stored.
 */
package com.lansavik.blockchain.ui.branded;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.ui.MainActivity;
import com.lansavik.cache.MemoryCache;
import com.lansavik.filee.FileExplorerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBrandedTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Each test gets a new phone number, so server-side files and points start fresh.
        phone = TestSupport.newUser();
        TestSupport.logIn(phone);
    }

    private static File file(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength fixes the file at exactly size bytes without writing any content, and
            // truncates or extends a file that already exists under that name.
            raf.setLength(size);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedFileUploadsAndAppearsInList() throws Exception {
        // With idState set to 1 the choice button opens the picker; the second test shows that an
        // account without it gets the verification dialog.
        server.user(phone).idState = 1;
        // MainActivity is built first so that its list is live and can show the upload later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = BrandedOverviewTest.grid(main);
        final AddBrandedActivity add = Robolectric.buildActivity(AddBrandedActivity.class).setup().get();
        // A click before the user's state has loaded would do nothing, so the test waits for the
        // enabled button.
        TestSupport.waitFor(() -> add.findViewById(R.id.choice).isEnabled());
        add.findViewById(R.id.choice).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), pick.getComponent().getClassName());

        File file = file("contract.txt", 1234);
        // Files.write truncates, so the 1234 zero bytes are replaced and the upload holds only the
        // ten bytes of text.
        Files.write(file.toPath(), "a contract".getBytes("UTF-8"));
        // The picked path comes back as the filePath extra, as the explorer's result would deliver
        // it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
        TestSupport.waitFor(() -> add.findViewById(R.id.next) != null && add.findViewById(R.id.next).isEnabled());
        assertEquals("contract.txt", text(add, R.id.title));
        // A new user starts with 20 points and the upload costs 10, so the server holds 10
        // afterwards.
        assertEquals("本次需消耗 10 积分，当前积分 20", text(add, R.id.credits));

        add.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> add.findViewById(R.id.ok) != null);
        assertEquals("传证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, server.user(phone).points);
        // Two items, because position 0 is the add tile and the uploaded file sits at position 1.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("contract.txt", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        add.findViewById(R.id.ok).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void uploadRefusedWithoutIdOrCreditsOrForSize() throws Exception {
        // not ID-verified: the choice asks for verification
        final AddBrandedActivity add = Robolectric.buildActivity(AddBrandedActivity.class).setup().get();
        TestSupport.waitFor(() -> add.findViewById(R.id.choice).isEnabled());
        add.findViewById(R.id.choice).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未通过身份实名认证，暂时无法上传存证！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(add).getNextStartedActivity());

        // too few credits: upload disabled, get_credits offered; the server's 20007 when credits run out meanwhile
        server.user(phone).idState = 1;
        // At 5 points, below the cost of 10, next stays disabled and get_credits leads to
        // GetCreditsActivity.
        server.setPoints(phone, 5);
        // A file in MemoryCache under eFile is picked up when the screen is created, with no
        // picker involved.
        MemoryCache.getInstance().put("eFile", file("small.txt", 10));
        final AddBrandedActivity few = Robolectric.buildActivity(AddBrandedActivity.class).setup().get();
        // Waits until the balance on screen ends with the server's 5.
        TestSupport.waitFor(() -> text(few, R.id.credits).endsWith("5"));
        assertFalse(few.findViewById(R.id.next).isEnabled());
        few.findViewById(R.id.get_credits).performClick();
        assertEquals(GetCreditsActivity.class.getName(), shadowOf(few).getNextStartedActivity().getComponent().getClassName());

        // Exactly 10 points enables upload, so a balance equal to the cost is allowed.
        server.setPoints(phone, 10);
        MemoryCache.getInstance().put("eFile", file("small.txt", 10));
        final AddBrandedActivity shortOf = Robolectric.buildActivity(AddBrandedActivity.class).setup().get();
        TestSupport.waitFor(() -> shortOf.findViewById(R.id.next).isEnabled());
        // Lowering the points after the screen has enabled upload makes the server refuse the
        // request itself, which the screen reports as a failure toast.
        server.setPoints(phone, 9);
        shortOf.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> "上传失败:积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the file stays chosen and nothing is stored on the server.
        assertEquals("small.txt", text(shortOf, R.id.title));
        assertTrue(server.files(phone).isEmpty());

        // over 10 MiB: the too-large dialog
        MemoryCache.getInstance().put("eFile", file("big.bin", 10485761L));
        // 10485761 bytes is one past 10 MiB (10 * 1048576 = 10485760), so the size dialog appears
        // as soon as the screen is set up, with no click.
        Robolectric.buildActivity(AddBrandedActivity.class).setup();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("文件 big.bin 大小为"));
    }
}
