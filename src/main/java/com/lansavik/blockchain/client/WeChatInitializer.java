/*
 * Creates and registers the IWXAPI once, from the application context rather than the context
 * passed in. Later init calls do nothing, and getWxApi returns null until init has run.
 */
package com.lansavik.blockchain.client;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatInitializer implements Initializer {

    private IWXAPI wxApi;

    @Override
    public void init(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(),
                    "YOUR_WECHAT_APP_ID", true);

            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
