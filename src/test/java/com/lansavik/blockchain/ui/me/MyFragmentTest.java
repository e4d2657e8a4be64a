/*
 * Checks that the Me tab of MainActivity follows the session. Logged out, it shows a login prompt,
 * and its rows open the login method screen or About. After login it shows the nickname, the login
 * source and an unread count, and logging out from the detail screen resets all of it. The
 * fragment's view is looked up by its "me" tag, and its texts are polled because the profile loads
 * asynchronously.
 */
package com.lansavik.blockchain.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.ui.AboutActivity;
import com.lansavik.blockchain.ui.MainActivity;
import com.lansavik.blockchain.ui.user.LoginMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Records;
import stubserver.StubServer;
import z.hol.utils.app.AppUtils;

import static com.lansavik.blockchain.ui.branded.GetCreditsActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String opened(Activity from) {
        // Takes the next start off the queue, so each call consumes one. If nothing was started,
        // the call fails on a null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void meTabFollowsLoginAndLogout() throws Exception {
        StubServer server = TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        View me = main.getSupportFragmentManager().findFragmentByTag("me").getView();
        TestSupport.waitFor(() -> "点击登录".equals(text(me, R.id.name)));
        assertEquals("登录后就可使用存证", text(me, R.id.from));
        me.findViewById(R.id.user_info_panel).performClick();
        assertEquals(LoginMethodActivity.class.getName(), opened(main));
        RecyclerView rows = (RecyclerView) me.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        // While logged out, the message row leads to login too, not to the list.
        rows.getChildAt(0).performClick();
        assertEquals(LoginMethodActivity.class.getName(), opened(main));
        rows.getChildAt(1).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(main.getString(R.string.app_name), text(about.getWindow().getDecorView(), R.id.name));
        // About shows the app name and "Version " followed by the version code.
        assertEquals("Version " + AppUtils.getVersionCode(main), text(about.getWindow().getDecorView(), R.id.version));

        String phone = TestSupport.newUser();
        for (int i = 0; i < 12; i++) {
            // Messages are added before login, so the unread count reads 12 once the profile
            // loads.
            server.user(phone).messages.add(new Records.Message(4, "hello", System.currentTimeMillis()));
        }
        login(phone);
        // The stub server's nickname is Nick followed by the phone number from its eighth
        // character on.
        TestSupport.waitFor(() -> ("Nick" + phone.substring(7)).equals(text(me, R.id.name)));
        assertEquals("phone", text(me, R.id.from));
        TestSupport.waitFor(() -> "12".equals(text(rows.getChildAt(0), R.id.nums)));
        rows.getChildAt(0).performClick();
        assertEquals(MessageActivity.class.getName(), opened(main));
        me.findViewById(R.id.user_info_panel).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());

        Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get().findViewById(R.id.login_out).performClick();
        TestSupport.waitFor(() -> "点击登录".equals(text(me, R.id.name)));
        // After logout the count badge is hidden, not just emptied.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.nums).getVisibility());
    }
}
