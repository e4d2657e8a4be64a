/*
 * Exercises the login screen against an account added in setUp. Correct credentials finish the
 * screen, set the logged-in flag and store a token and an stp value. A wrong password shows a
 * toast with the server's error code and keeps the screen open. An empty password is rejected
 * before any request. login and click are shared with other screen tests.
 */
package com.lansavik.blockchain.ui.user;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.view.LabelEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server().addUser("13800000401", "secret1", "Li");
    }

    /** Clicks and runs the frame, as a tap would. */
    public static void click(View v) {
        v.performClick();
        // performClick runs the handler, but work it posts waits in the looper. Idling runs that
        // work, so toasts and started activities can be seen right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form and taps login; returns the activity. */
    public static LoginActivity login(String phone, String password) throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LabelEditLayout) a.findViewById(R.id.phone)).getEditView().setText(phone);
        ((LabelEditLayout) a.findViewById(R.id.password)).getEditView().setText(password);
        final Button button = (Button) a.findViewById(R.id.login);
        // The button can become enabled only after the filled fields are processed. Waiting avoids
        // tapping it while it is disabled.
        TestSupport.waitFor(button::isEnabled);
        click(button);
        return a;
    }

    @Test
    public void logsInAndFetchesToken() throws Exception {
        final LoginActivity a = login("13800000401", "secret1");
        TestSupport.waitFor(a::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());
        // The token comes later than the logged-in flag, so it is awaited separately.
        TestSupport.waitFor(() -> ProfileStorage.getInstance().getToken() != null);
        assertNotNull(ProfileStorage.getInstance().getStp());
    }

    @Test
    public void wrongOrEmptyPasswordShowsToast() throws Exception {
        final LoginActivity a = login("13800000401", "nope");
        // The toast ends with the code from the failed server reply, so the test waits for the
        // exact text.
        TestSupport.waitFor(() -> "登录失败 -- 2".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        ((LabelEditLayout) a.findViewById(R.id.password)).getEditView().setText("");
        click(a.findViewById(R.id.login));
        // The empty password is caught before any request, so the toast is already shown once
        // click returns.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
