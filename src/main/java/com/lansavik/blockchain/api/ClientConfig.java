/*
 * Makes Picasso fetch images through the OkHttp client from RetrofitClient.getClient(true, true),
 * the same call the token authenticator uses for its login request.
 */
package com.lansavik.blockchain.api;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHolder;
import com.lansavik.network.model.RetrofitClient;

public class ClientConfig implements PicassoHolder.Configurator {
    @Override
    public void configure(Picasso.Builder clientBuilder) {
        clientBuilder.downloader(new com.jakewharton.picasso.OkHttp3Downloader(RetrofitClient.getClient(true, true)));
    }
}
