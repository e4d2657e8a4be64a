/*
 * Exercises RegisterActivity against the StubServer from TestSupport, with a fresh activity built
 * before each test. It covers requesting an SMS code, registering with that code, and the toasts
 * shown for missing input or a server refusal. A successful registration must store the nickname
 * on the server, leave LoginManager logged in, finish the screen and start IdVerifyActivity. The
 * rule link must open WebActivity on the licence page.
 */
package com.lansavik.blockchain.ui.user;

import android.content.Intent;
import android.widget.Button;

import com.lansavik.baseui.app.WebActivity;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.view.LabelEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private StubServer server;
    private RegisterActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Every field here is a LabelEditLayout, so the text goes into its inner edit view; an id of
     * another view type makes the cast throw.
     */
    private void type(int id, String text) {
        ((LabelEditLayout) a.findViewById(id)).getEditView().setText(text);
    }

    /**
     * Two tests share this step: the send button must turn disabled right after the click, the
     * given toast must appear, and the button must then show a countdown ending in "s 后重新发送",
     * whether the server sent the code or refused it.
     */
    private void sendCode(String phone, String toast) throws Exception {
        type(R.id.phone, phone);
        final Button send = (Button) a.findViewById(R.id.verify_send);
        TestSupport.waitFor(send::isEnabled);
        LoginActivityTest.click(send);
        assertFalse(send.isEnabled());
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.getText().toString().endsWith("s 后重新发送"));
    }

    /**
     * All five fields are set on every call, so an empty string clears a value left by an earlier
     * call.
     */
    private void fill(String phone, String code, String nick, String pw, String confirm) {
        type(R.id.phone, phone);
        type(R.id.verify, code);
        type(R.id.nickname, nick);
        type(R.id.password, pw);
        type(R.id.password_confirm, confirm);
    }

    @Test
    public void sendsCodeThenRegistersAndOpensIdVerify() throws Exception {
        sendCode("13800000501", "验证码已发送");
        // The code is taken from the server's record of the last SMS to this number, so the test
        // never has to guess it.
        String code = server.lastSmsCode("13800000501");
        assertNotNull(code);
        fill("13800000501", code, "Wang", "pw501", "pw501");
        // Agree is ticked before next because next starts disabled, as
        // checksFieldsInOrderThenServerCode asserts.
        LoginActivityTest.click(a.findViewById(R.id.agree));
        LoginActivityTest.click(a.findViewById(R.id.next));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("Wang", server.user("13800000501").nickName);
        assertTrue(LoginManager.getInstance().isLoggedIn());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IdVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void codeForTakenPhoneFails() throws Exception {
        server.addUser("13800000502", "pw", "Zhao");
        // The number already belongs to a user, so the server refuses the code and the toast ends
        // with its code 7.
        sendCode("13800000502", "获取验证码失败 -- 7 验证码发送失败(7)");
    }

    /**
     * The steps pin the order of the checks: phone first, then the confirm password even while
     * nickname and code are empty, then the code, then whether the passwords match. Only then is
     * the server asked, and it rejects 000000, a code it never sent, with code 2.
     */
    @Test
    public void checksFieldsInOrderThenServerCode() throws Exception {
        assertFalse(a.findViewById(R.id.next).isEnabled());
        LoginActivityTest.click(a.findViewById(R.id.agree));
        fill("", "", "", "", "");
        LoginActivityTest.click(a.findViewById(R.id.next));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill("13800000503", "", "", "pw", "");
        LoginActivityTest.click(a.findViewById(R.id.next));
        assertEquals("请填入确认密码", ShadowToast.getTextOfLatestToast());
        fill("13800000503", "", "Sun", "pw", "pw");
        LoginActivityTest.click(a.findViewById(R.id.next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill("13800000503", "123456", "Sun", "pw", "px");
        LoginActivityTest.click(a.findViewById(R.id.next));
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        fill("13800000503", "000000", "Sun", "pw", "pw");
        LoginActivityTest.click(a.findViewById(R.id.next));
        TestSupport.waitFor(() -> "注册失败 -- 2 注册失败(2)".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.user("13800000503"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void ruleOpensEulaPage() {
        // Building WebActivity from the captured intent shows that the intent alone carries the
        // title and the address the page loads.
        LoginActivityTest.click(a.findViewById(R.id.rule));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户许可", web.getTitle().toString());
        assertEquals("http://docs.example/assets/eula.html",
                shadowOf((android.webkit.WebView) web.findViewById(com.lansavik.module.base.R.id.webview)).getLastLoadedUrl());
    }
}
