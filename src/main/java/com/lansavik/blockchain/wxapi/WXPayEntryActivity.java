package com.lansavik.blockchain.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lansavik.blockchain.client.ApiClientHolder;
import com.lansavik.blockchain.client.WeChatInitializer;
import com.lansavik.blockchain.common.result.StatusResult;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.BusHolder;
import com.lansavik.majorui.MajorBaseActivity;

public class WXPayEntryActivity extends MajorBaseActivity implements com.d.a.a.g.b_2 {

    private WeChatInitializer initializer;

    @Override
    protected void initView() {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder's instance must be a WeChatInitializer. This cast sits outside the try, so a
        // mismatch fails onCreate itself.
        initializer = (WeChatInitializer) ApiClientHolder.getInstance();
        final Logger logger = Logger.getDefaultLogger();
        logger.debug((Object) "Weixin entry start");
        try {
            // If the handler returns false or throws, the activity finishes at once rather than
            // staying open and empty.
            if (!initializer.getWxApi().a(getIntent(), this)) {
                logger.error("Weixin refuse the request");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes any later getIntent call see this intent instead of the launching one.
        setIntent(intent);
        try {
            initializer.getWxApi().a(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests are only logged and never answered.
     */
    @Override
    public void a(com.d.a.a.c.a_2 req) {
        int type = req.a();
        String msg = "Unknown Weixin req type:" + type;
        Logger.getDefaultLogger().warn(msg);
    }

    @Override
    public void a(com.d.a.a.c.b_2 resp) {
        int type = resp.a();
        // 5: pay response
        if (type == 5) {
            if (Logger.isEnabled())
                Logger.getDefaultLogger().debug((Object) ("onPayFinish,errCode=" + resp.a));

            StatusResult result;
            // resp.a maps to the second StatusResult argument: 0 gives 0, -1 gives 2, and any
            // other value gives 1.
            if (resp.a == 0) {
                result = new StatusResult(1, 0);
            } else if (resp.a == -1) {
                result = new StatusResult(1, 2);
            } else {
                result = new StatusResult(1, 1);
            }
            BusHolder.getBus().post(result);
        } else {
            String msg = "Unknown Weixin resp type:" + type;
            Logger.getDefaultLogger().warn(msg);
        }
        // Runs for every response type, after the result has been posted.
        finish();
    }
}
