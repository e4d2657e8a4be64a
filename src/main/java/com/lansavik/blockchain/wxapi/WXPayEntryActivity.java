/*
 * Receives payment callbacks that the WeChat SDK delivers to this activity and turns them into
 * StatusResult events on the shared bus. Both onCreate and onNewIntent pass the current intent to
 * the SDK's handleIntent with this activity as handler, which then calls back onReq or onResp.
 * onResp posts a result only for type 5 and closes the activity whatever the type; onCreate also
 * closes it when the SDK refuses the intent or throws.
 */
package com.lansavik.blockchain.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lansavik.blockchain.client.ApiClientHolder;
import com.lansavik.blockchain.client.WeChatInitializer;
import com.lansavik.blockchain.common.result.StatusResult;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.BusHolder;
import com.lansavik.majorui.MajorBaseActivity;

public class WXPayEntryActivity extends MajorBaseActivity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    private WeChatInitializer initializer;

    @Override
    protected void initView() {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder's instance must be a WeChatInitializer; the cast sits outside the try, so any
        // other type fails onCreate with a ClassCastException.
        initializer = (WeChatInitializer) ApiClientHolder.getInstance();
        final Logger logger = Logger.getDefaultLogger();
        logger.debug((Object) "Weixin entry start");
        try {
            if (!initializer.getWxApi().handleIntent(getIntent(), this)) {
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
        // Replacing the stored intent keeps getIntent in step with the intent just delivered;
        // unlike onCreate, a refusal from handleIntent here does not finish the activity.
        setIntent(intent);
        try {
            initializer.getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        int type = req.getType();
        String msg = "Unknown Weixin req type:" + type;
        Logger.getDefaultLogger().warn(msg);
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        int type = resp.getType();
        // 5: pay response
        if (type == 5) {
            if (Logger.isEnabled())
                Logger.getDefaultLogger().debug((Object) ("onPayFinish,errCode=" + resp.errCode));

            StatusResult result;
            // Only errCode 0 and -1 are told apart; every other value, of either sign, falls into
            // the last branch and yields StatusResult(1, 1).
            if (resp.errCode == 0) {
                result = new StatusResult(1, 0);
            } else if (resp.errCode == -1) {
                result = new StatusResult(1, 2);
            } else {
                result = new StatusResult(1, 1);
            }
            BusHolder.getBus().post(result);
        } else {
            String msg = "Unknown Weixin resp type:" + type;
            Logger.getDefaultLogger().warn(msg);
        }
        finish();
    }
}
