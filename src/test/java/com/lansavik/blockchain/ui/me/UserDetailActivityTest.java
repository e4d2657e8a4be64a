/*
 * Checks the account detail screen after a real login. It shows the credits, nickname and
 * verification states from the server record. Its panels open the credits, ID check and signature
 * screens. Logging out clears the session and token and resets the main screen. MainActivity is
 * built first and kept alive so the test can watch it react to logout.
 */
package com.lansavik.blockchain.ui.me;

import android.view.View;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.ui.MainActivity;
import com.lansavik.blockchain.ui.branded.GetCreditsActivity;
import com.lansavik.blockchain.ui.user.IdVerifyActivity;
import com.lansavik.blockchain.ui.user.SignatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Records;

import static com.lansavik.blockchain.ui.user.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsAccountOpensScreensAndLogsOut() throws Exception {
        Records.User user = TestSupport.server().addUser("13800001001", "pw1001", "Zhou");
        user.points = 35;
        // idState 3 and signState 2 produce the labels asserted below. The ID check entry stays
        // visible for state 3, while the signature entry is hidden for state 2.
        user.idState = 3;
        user.signState = 2;
        final com.lansavik.blockchain.ui.user.LoginActivity login =
                com.lansavik.blockchain.ui.user.LoginActivityTest.login("13800001001", "pw1001");
        // Both conditions are needed: the screen finishes on success, but the token arrives on its
        // own.
        TestSupport.waitFor(() -> login.isFinishing() && ProfileStorage.getInstance().getToken() != null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> "Zhou".equals(text(main, R.id.name)));

        // Opened only after the main screen shows the nickname, so the profile is already loaded.
        final UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        TestSupport.waitFor(() -> "35".equals(text(a, R.id.credits)));
        assertEquals("Zhou", text(a, R.id.nickname));
        assertEquals("未通过", text(a, R.id.id_check_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_check).getVisibility());
        assertEquals("审核中", text(a, R.id.e_sign_text));
        assertEquals(View.GONE, a.findViewById(R.id.e_sign).getVisibility());

        // click idles the main looper, so each start is queued before next reads it.
        click(a.findViewById(R.id.credits_panel));
        assertEquals(GetCreditsActivity.class.getName(), next(a));
        click(a.findViewById(R.id.id_check));
        assertEquals(IdVerifyActivity.class.getName(), next(a));
        click(a.findViewById(R.id.e_sign));
        assertEquals(SignatureActivity.class.getName(), next(a));

        // Logging out finishes this screen and clears the logged-in flag and the token.
        // MainActivity then falls back to the login prompt.
        click(a.findViewById(R.id.login_out));
        TestSupport.waitFor(a::isFinishing);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(ProfileStorage.getInstance().getToken());
        TestSupport.waitFor(() -> "点击登录".equals(text(main, R.id.name)));
    }
}
