/*
 * Drives the credits purchase screen against the stub server. login fills in and submits the login
 * form, then waits until a token is stored. open builds the screen and waits until it shows a
 * given balance. buy picks a plan and waits for the payment dialog. text reads a TextView from a
 * dialog or an activity. Call login before open, because the screen loads the balance of whichever
 * account is logged in.
 */
package com.lansavik.blockchain.ui.branded;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.ui.user.LoginActivity;
import com.lansavik.blockchain.view.LabelEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;
import stubserver.StubServer;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GetCreditsActivityTest {

    /** Logs the account in through the login screen. */
    public static String login(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LabelEditLayout) login.findViewById(R.id.phone)).getEditView().setText(phone);
        ((LabelEditLayout) login.findViewById(R.id.password)).getEditView().setText("pw123456");
        login.findViewById(R.id.login).performClick();
        // The tap starts an asynchronous login, so the helper polls for the token instead of
        // returning right after the click.
        TestSupport.waitFor(() -> ProfileStorage.getInstance().getToken() != null);
        return phone;
    }

    /** The credits screen once it shows the credits the server holds. */
    public static ActivityController<GetCreditsActivity> open(String credits) throws Exception {
        ActivityController<GetCreditsActivity> c = Robolectric.buildActivity(GetCreditsActivity.class).setup();
        // Waiting for the exact balance text makes sure the server reply is on screen before
        // callers read anything or tap.
        TestSupport.waitFor(() -> credits.equals(text(c.get(), R.id.current_credits)));
        return c;
    }

    /** Taps a plan and buy; returns once the pay dialog is up. */
    public static void buy(GetCreditsActivity a, int plan) throws Exception {
        RecyclerView plans = (RecyclerView) ((SimpleViewWithLoadingState) a.findViewById(R.id.list)).getDataView();
        // The plan list loads asynchronously, and the stub server offers three plans. plan is a
        // row index, so 1 picks the second row.
        TestSupport.waitFor(() -> plans.getChildCount() == 3);
        plans.getChildAt(plan).performClick();
        a.findViewById(R.id.buy).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    public static String text(Object from, int id) {
        // Dialog and Activity share no findViewById supertype, hence the instanceof branch. Any
        // other object is cast to Activity and fails.
        TextView view = (TextView) (from instanceof Dialog ? ((Dialog) from).findViewById(id)
                : ((android.app.Activity) from).findViewById(id));
        return view.getText().toString();
    }

    @Test
    public void buyingWithoutWeChatEndsUnpaid() throws Exception {
        StubServer server = TestSupport.server();
        String phone = login(TestSupport.newUser());
        ActivityController<GetCreditsActivity> c = open("20");
        GetCreditsActivity a = c.get();
        // Tapping buy with no plan selected only shows a toast. No order is created.
        a.findViewById(R.id.buy).performClick();
        assertEquals("请选择您要购买的积分", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) a.findViewById(R.id.pay_method)).getChildAt(1).performClick();
        assertEquals("暂只开放微信支付", ShadowToast.getTextOfLatestToast());

        // The WeChat pay request fails here with the error the dialog shows. The order is still
        // recorded on the server, unpaid, with the plan's 300 points and 2000 cents, and the
        // balance stays at 20.
        buy(a, 1);
        assertEquals("第三方支付失败 -- 500,send req error.", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        Records.Order order = server.lastOrder();
        assertEquals(phone, order.phone);
        assertEquals(300, order.points);
        assertEquals(2000, order.cents);
        assertFalse(order.paid);
        assertEquals(20, server.user(phone).points);
        assertEquals("20", text(a, R.id.current_credits));

        // back from the pay flow with no answer: asked, and "paid" reloads the credits
        server.markPaid(order.orderId);
        // Cycling the lifecycle acts as a return from the pay app. On resume the screen asks
        // whether payment went wrong, and confirming reloads the balance with the order now marked
        // paid: 20 plus 300 gives 320.
        c.pause().stop().restart().start().resume();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("支付遇到问题？", text(asked, android.R.id.message));
        ((android.support.v7.app.AlertDialog) asked).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "320".equals(text(a, R.id.current_credits)));
    }
}
