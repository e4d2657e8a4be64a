/*
 * Drives LoginMethodActivity under Robolectric and checks two things. Clicking the login view must
 * start LoginActivity, and the view whose text is "注册" must start RegisterActivity; both are read
 * from the shadow's started intents. Posting a LoginEvent, and later a RegisterEvent, on the
 * BusHolder bus must leave a live screen finishing.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.common.RegisterEvent;
import com.lansavik.blockchain.common.LoginEvent;
import com.lansavik.general.util.BusHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginMethodActivityTest {

    /** The view that shows this text, searched from root. */
    private static View find(View root, String text) {
        // The search is depth-first in child index order, so the first matching TextView wins; it
        // returns null when no view under root carries exactly this text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String next(LoginMethodActivity a) {
        // Robolectric's getNextStartedActivity consumes the intent it returns, so each call sees
        // the next start; with none pending it gives null and this chain throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginAndRegisterAndClosesOnEitherEvent() {
        LoginMethodActivity a = Robolectric.buildActivity(LoginMethodActivity.class).setup().get();
        a.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        View register = find(a.getWindow().getDecorView(), "注册");
        assertNotNull(register);
        register.performClick();
        assertEquals(RegisterActivity.class.getName(), next(a));

        BusHolder.getBus().post(new LoginEvent());
        assertTrue(a.isFinishing());
        // A second instance is built because a is already finishing, so only b can show that a
        // RegisterEvent on its own closes the screen.
        LoginMethodActivity b = Robolectric.buildActivity(LoginMethodActivity.class).setup().get();
        BusHolder.getBus().post(new RegisterEvent());
        assertTrue(b.isFinishing());
    }
}
