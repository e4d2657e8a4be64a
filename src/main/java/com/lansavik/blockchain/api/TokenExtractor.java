/*
 * Pulls the Token header from an SSO login reply, stores it with the current time in
 * ProfileStorage, and broadcasts it on the event bus. As a Func1 it fits an Rx map step after
 * UserApi.ssoLogin, and the token authenticator calls saveToken directly.
 */
package com.lansavik.blockchain.api;

import com.lansavik.blockchain.common.TextHolder;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

// Saves the token from the response header and posts it on the main thread.
public class TokenExtractor implements Func1 {
    @Override
    public Object call(Object o) {
        return saveToken((Response<Void>) o);
    }

    public String saveToken(Response<Void> response) {
        // A missing header yields null, which is still stored and overwrites any previous token.
        String token = response.headers().get("Token");
        if (Logger.isEnabled()) Logger.getDefaultLogger().debug("tk: " + (token != null ? "present" : "null"));
        ProfileStorage.getInstance().setToken(token);
        ProfileStorage.getInstance().setTokenTime(System.currentTimeMillis());
        // Delivery is moved to the Android main thread, so bus subscribers run there even when
        // this is called from an OkHttp thread; the post may arrive after the token is returned.
        Observable.just(new TextHolder(token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        postText((TextHolder) o);
                    }

                    public void postText(TextHolder textHolder) {
                        BusHolder.getBus().post(textHolder);
                    }
                });
        return token;
    }
}
