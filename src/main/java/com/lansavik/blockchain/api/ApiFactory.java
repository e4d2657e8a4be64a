/*
 * Hands out shared Retrofit proxies for the two backend services, each built once on first request
 * and then reused from a static field.
 */
package com.lansavik.blockchain.api;

import com.lansavik.network.model.RetrofitClient;

public final class ApiFactory {
    static UserApi userApi;

    public static UserApi getUserApi() {
        if (userApi == null) {
            // The base URL is read from the service.url system property only at first creation, so
            // later property changes never reach the cached proxy.
            userApi = RetrofitClient.create(UserApi.class, System.getProperty("service.url", "https://service.example/"), true, true);
        }
        return userApi;
    }

    static PassportApi passportApi;
    public static PassportApi getPassportApi() {
        if (passportApi == null) {
            passportApi = RetrofitClient.create(PassportApi.class, System.getProperty("login.url", "https://login.example/"), true, true);
        }
        return passportApi;
    }
}
