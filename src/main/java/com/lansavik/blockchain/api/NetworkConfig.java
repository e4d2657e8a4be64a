/*
 * Wires token handling into the OkHttp client. An interceptor stamps each outgoing request with
 * the stored token, and an authenticator refreshes that token when OkHttp meets an authentication
 * challenge. The refresh posts the stored stp ticket to account/ssologin and lets TokenExtractor
 * store the token from the reply headers. It then replays the failed request with the new token.
 * Both classes read ProfileStorage on every call, so a token saved during one request is seen by
 * the next.
 */
package com.lansavik.blockchain.api;

import android.text.TextUtils;


import okhttp3.Route;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.general.log.Logger;
import com.lansavik.network.model.RetrofitClient;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkConfig implements RetrofitClient.ClientListener {
    @Override
    public void customizeOkHttp(OkHttpClient.Builder clientBuilder) {
        clientBuilder.addInterceptor(new TokenInterceptor());
        clientBuilder.authenticator(new TokenAuthenticator());
    }

    @Override
    public void customizeRetrofit(Class<?> apiType, Retrofit.Builder retrofitBuilder) {

    }

    // Adds the stored token as a header to every request.
    private static class TokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            // The token is read per request rather than cached, so a refreshed token applies at
            // once.
            String token = ProfileStorage.getInstance().getToken();
            Request request = chain.request();
            Request.Builder rb = request.newBuilder();
            // An empty or missing token sends the request without the header; header() replaces
            // any Token header already present.
            if (!TextUtils.isEmpty(token)) {
                rb.header("Token", token);
            }
            rb.method(request.method(), request.body());
            return chain.proceed(rb.build());
        }
    }

    // Logs in again with the stored ticket and retries the request with the new token.
    private static class TokenAuthenticator implements okhttp3.Authenticator {
        @Override
        public Request authenticate(Route route, okhttp3.Response response) throws IOException {
            // OkHttp calls this on a 401 or 407 reply; returning null stops retrying and hands the
            // failed response to the caller.
            String stp = ProfileStorage.getInstance().getStp();
            if (Logger.isEnabled()) Logger.getDefaultLogger().debug("re tk: " + (TextUtils.isEmpty(stp) ? "empty" : "present"));
            if (TextUtils.isEmpty(stp)) return null;
            OkHttpClient client = RetrofitClient.getClient(true, true);
            Request.Builder rb = new Request.Builder();
            FormBody body = new FormBody.Builder()
                    .add("stp", stp)
                    .build();
            rb.url(System.getProperty("service.url", "https://service.example/").replaceFirst("/*$", "/") + "account/ssologin").post(body);
            okhttp3.Response resp = client.newCall(rb.build()).execute();
            if (Logger.isEnabled()) Logger.getDefaultLogger().debug("re tk resp: " + (resp != null ? resp.code() : "null"));
            if (resp == null) return null;
            try {
                if (resp.isSuccessful()) {
                    // The raw reply is wrapped in a Retrofit Response only so that TokenExtractor
                    // can read its headers; this also stores the token and its time.
                    String newToken = new TokenExtractor().saveToken(Response.success((Void) null, resp));
                    if (!TextUtils.isEmpty(newToken)) {
                        return response.request().newBuilder().header("Token", newToken).build();
                    }
                }
            } finally {
                // Closing in finally releases the login reply whether or not a token was found.
                resp.close();
            }
            return null;
        }
    }
}
