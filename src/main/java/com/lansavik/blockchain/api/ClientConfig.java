package com.lansavik.blockchain.api;

import com.c.b.w;
import com.c.b.z_2;
import com.lansavik.network.model.RetrofitClient;

/**
 * Uses RetrofitClient.getClient(true, true), the same flags the token re-login uses.
 */
public class ClientConfig implements z_2.a_2 {
    @Override
    public void a(w.a_2 clientBuilder) {
        clientBuilder.a(new com.a.a.a_2(RetrofitClient.getClient(true, true)));
    }
}
