/*
 * Checks that a WeChat pay result handed to WXPayEntryActivity reaches an open GetCreditsActivity.
 * After one purchase is marked paid on the server, a success response must show 320 credits on
 * screen and on the server, together with a success toast. Cancel and error responses must show
 * their own messages in a dialog. The helpers login, open, buy and text come from
 * GetCreditsActivityTest.
 */
package com.lansavik.blockchain.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.ui.branded.GetCreditsActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.lansavik.blockchain.ui.branded.GetCreditsActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** Hands a pay response to the entry activity as WeChat does: the intent its SDK's handleIntent reads. */
    private static void deliver(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum is made by the SDK's own a.a.a from the same content, version 1 and package
        // as the extras beside it, so all four must agree.
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg));
        // Every delivery builds a new entry activity, and that activity must already be finishing
        // once setup returns.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void payResponseShowsOnTheCreditsScreen() throws Exception {
        StubServer server = TestSupport.server();
        String phone = login(TestSupport.newUser());
        GetCreditsActivity a = open("20").get();
        buy(a, 1);
        assertTrue(server.markPaid(server.lastOrder().orderId));
        deliver(0);
        TestSupport.waitFor(() -> "320".equals(text(a, R.id.current_credits)));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(320, server.user(phone).points);

        deliver(-2);
        assertEquals("已取消购买", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        deliver(-1);
        assertEquals("支付出错 -- 2", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }
}
