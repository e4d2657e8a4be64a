package com.lansavik.blockchain.ui.branded;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.ui.user.LoginActivity;
import com.lansavik.blockchain.view.LabelEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GetCreditsActivityTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        server.addUser(phone, "secret1", "Nick");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LabelEditLayout) login.findViewById(R.id.phone)).getEditView().setText(phone);
        ((LabelEditLayout) login.findViewById(R.id.password)).getEditView().setText("secret1");
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> ProfileStorage.getInstance().getToken() != null);
    }

    @Test
    public void buyEndsUnpaid() throws Exception {
        GetCreditsActivity a = Robolectric.buildActivity(GetCreditsActivity.class).setup().get();
        TextView credits = (TextView) a.findViewById(R.id.current_credits);
        TestSupport.waitFor(() -> "20".equals(credits.getText().toString()));
        a.findViewById(R.id.buy).performClick();
        assertEquals("请选择您要购买的积分", ShadowToast.getTextOfLatestToast());
        LinearLayout methods = (LinearLayout) a.findViewById(R.id.pay_method);
        assertEquals(2, methods.getChildCount());
        methods.getChildAt(1).performClick();
        assertEquals("暂只开放微信支付", ShadowToast.getTextOfLatestToast());
        RecyclerView plans = (RecyclerView) ((z.hol.loadingstate.view.SimpleViewWithLoadingState) a.findViewById(R.id.list)).getDataView();
        assertEquals(3, plans.getAdapter().getItemCount());
        plans.measure(0, 0); plans.layout(0, 0, 1000, 1000);
        TextView plan = (TextView) plans.getChildAt(1);
        System.out.println("PLAN: " + plan.getText());
        plan.performClick();
        a.findViewById(R.id.buy).performClick();
        System.out.println("DLG0: " + ShadowDialog.getLatestDialog());
        TestSupport.waitFor(() -> server.lastOrder() != null && phone.equals(server.lastOrder().phone));
        System.out.println("ORDER");
        for (int i = 0; i < 20; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("DLG1: " + ShadowDialog.getLatestDialog() + " " + ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        System.out.println("DIALOG: " + ShadowDialog.getLatestDialog());
    }
}
