package com.lansavik.blockchain.api;

import android.text.TextUtils;

import b.ab;
import b.ad;
import b.p;
import b.t;
import b.w;
import b.z_2;

import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.general.log.Logger;
import com.lansavik.network.model.RetrofitClient;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Attaches the token interceptor and authenticator to every client RetrofitClient builds. Retrofit
 * itself is left unchanged.
 */
public class NetworkConfig implements RetrofitClient.ClientListener {
    @Override
    public void customizeOkHttp(w.a_2 clientBuilder) {
        clientBuilder.a(new TokenInterceptor());
        clientBuilder.a(new TokenAuthenticator());
    }

    @Override
    public void customizeRetrofit(Class<?> apiType, Retrofit.Builder retrofitBuilder) {

    }

    // Adds the stored token as a header to every request.
    private static class TokenInterceptor implements t {
        @Override
        public ab a(t.a_2 chain) throws IOException {
            // Read on every request, so a token saved by TokenExtractor applies to the next call
            // without rebuilding the client.
            String token = ProfileStorage.getInstance().getToken();
            z_2 request = chain.a();
            z_2.a_2 rb = request.e();
            // With no stored token the request goes out without a Token header.
            if (!TextUtils.isEmpty(token)) {
                rb.a("Token", token);
            }
            rb.a(request.b(), request.d());
            return chain.a(rb.b());
        }
    }

    // Logs in again with the stored ticket and retries the request with the new token.
    private static class TokenAuthenticator implements b.b_2 {
        @Override
        public z_2 a(ad route, ab response) throws IOException {
            // Re-login uses the stored stp, not the expired token.
            String token = ProfileStorage.getInstance().getStp();
            if (Logger.isEnabled()) Logger.getDefaultLogger().debug("re tk: " + (TextUtils.isEmpty(token) ? "empty" : "present"));
            // Returning null here ends the retry.
            if (TextUtils.isEmpty(token)) return null;
            // Posts stp to the same ssologin path as UserApi.ssoLogin.
            w client = RetrofitClient.getClient(true, true);
            z_2.a_2 rb = new z_2.a_2();
            p body = new p.a_2()
                    .a("stp", token)
                    .a();
            rb.a("https://service.example/account/ssologin").a(body);
            ab resp = client.a(rb.b()).b();
            if (Logger.isEnabled()) Logger.getDefaultLogger().debug("re tk resp: " + (resp != null ? resp.c() : "null"));
            if (resp == null) return null;
            // The finally closes the re-login response on every path, including when no token
            // comes back.
            try {
                if (resp.d()) {
                    // Wrapping it lets TokenExtractor.saveToken read the header and also store the
                    // new token and its time.
                    Response r = Response.success((Void)null, resp);
                    String newToken = new TokenExtractor().saveToken(r);
                    // The failed request is copied with the new Token header. An empty token ends
                    // retrying.
                    if (!TextUtils.isEmpty(newToken)) {
                        return response.a().e().a("Token", newToken).b();
                    }
                }
            } finally {
                resp.close();
            }
            return null;
        }
    }
}
