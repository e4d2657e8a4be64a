/*
 * Covers SignatureActivity with a new user created and logged in before each test. One stroke on
 * the pad enables save and clear; saving uploads the image, finishes the screen, and
 * UserDetailActivity then shows the verified text. The failure test first blocks the local write
 * by putting a directory where the image file goes, then logs out so the upload call fails. After
 * each failure it expects a toast and the screen to stay open.
 */
package com.lansavik.blockchain.ui.user;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lansavik.blockchain.AppDirectories;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.ui.me.UserDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        server = TestSupport.server();
        phone = TestSupport.newUser();
        TestSupport.logIn(phone);
    }

    /**
     * The events share one base time and step 10 ms apart, drawing a single line from (20,20) to
     * (120,90) in the pad's own coordinates.
     */
    static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    @Test
    public void drawsAndUploadsSignature() throws Exception {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        View pad = activity.findViewById(R.id.e_sign), save = activity.findViewById(R.id.save);
        // Drawing waits for layout, and this test also expects the pad to come out square, with
        // its height equal to its width.
        TestSupport.waitFor(() -> pad.getWidth() > 0 && pad.getHeight() == pad.getWidth());
        assertFalse(save.isEnabled());
        stroke(pad);
        assertTrue(save.isEnabled() && activity.findViewById(R.id.clear).isEnabled());
        save.performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("签名上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.user(phone).signState);

        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        TextView state = (TextView) detail.findViewById(R.id.e_sign_text);
        TestSupport.waitFor(() -> state.getText().toString().equals(detail.getString(R.string.verify_ok)));
    }

    @Test
    public void failedWriteOrCallShowsItsToast() throws Exception {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        View pad = activity.findViewById(R.id.e_sign), save = activity.findViewById(R.id.save);
        TestSupport.waitFor(() -> pad.getWidth() > 0);
        stroke(pad);
        // A directory named e_sign.png in the save folder makes writing the image file fail; the
        // delete first removes any file of that name, so mkdir can succeed.
        File blocker = new File(AppDirectories.getInstance().getSaveDir(), "e_sign.png");
        blocker.delete();
        assertTrue(blocker.mkdir());
        save.performClick();
        TestSupport.waitFor(save::isEnabled);
        assertEquals("保存签名文件失败", ShadowToast.getTextOfLatestToast());

        assertTrue(blocker.delete());
        // With the directory gone the write works again, so logging out makes the upload call
        // itself fail; its toast then ends in "?" rather than a server code.
        LoginManager.getInstance().logout();
        save.performClick();
        TestSupport.waitFor(save::isEnabled);
        assertEquals("提交签名失败 -- ?", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(phone).signImage);
        assertFalse(activity.isFinishing());
    }
}
