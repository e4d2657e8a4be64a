package com.lansavik.blockchain.client;

import android.content.Context;

import com.d.a.a.g.a_2;
import com.d.a.a.g.d_2;

public class WeChatInitializer implements Initializer {

    private a_2 wxApi;

    @Override
    public void init(Context context) {
        // Only the first call builds the client; later calls return at once.
        if (wxApi == null) {
            wxApi = d_2.a(context.getApplicationContext(),
                    "YOUR_WECHAT_APP_ID", true);

            wxApi.a("YOUR_WECHAT_APP_ID");
        }
    }

    public a_2 getWxApi() {
        return wxApi;
    }
}
