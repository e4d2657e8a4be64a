/*
 * Loads and stores the user profile as JSON in ProfileStorage, using JsonCodec for the conversion.
 * loadProfile wraps the loader in an Observable that runs on the io scheduler. The saver is an
 * Action1 that can be chained onto a profile stream. Saving null clears the stored JSON, so the
 * next load fails.
 */
package com.lansavik.blockchain.model;

import android.text.TextUtils;

import com.lansavik.blockchain.inf.account.ProfileStorage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import z.hol.json.JsonCodec;

/**
 * 从本地加载和保存个人资料
 */

public final class ProfileRepository {

    public static Observable<UserProfile> loadProfile() {
        return Observable
                .create(new LocalProfileLoader())
                .subscribeOn(Schedulers.io());
    }
    
    public static class LocalProfileLoader implements Observable.OnSubscribe<UserProfile> {

        @Override
        public void call(Subscriber<? super UserProfile> subscriber) {
            emitLocalProfile(subscriber);
        }

        /**
         * Emits the decoded profile and completes, or signals an error when the stored JSON is
         * empty or decodes to null; nothing is emitted once the subscriber has unsubscribed.
         */
        public void emitLocalProfile(Subscriber<? super UserProfile> subscriber) {
            if (!subscriber.isUnsubscribed()) {
                String profileJson = ProfileStorage.getInstance()
                        .getProfileJson();

                if (!TextUtils.isEmpty(profileJson)) {
                    UserProfile profile = JsonCodec
                            .decode(profileJson, UserProfile.class);

                    if (profile != null) {
                        subscriber.onNext(profile);
                        subscriber.onCompleted();
                        return;
                    }
                }
                
                subscriber.onError(new RuntimeException("No local profile found"));
            }
        }
    }

    public static class LocalProfileSaver implements Action1<UserProfile> {

        @Override
        public void call(UserProfile userProfile) {
            saveProfile(userProfile);
        }

        /**
         * The profile's msg is also stored on its own, but only when non-empty, so an empty msg
         * leaves the earlier one in place.
         */
        public void saveProfile(UserProfile userProfile) {
            if (userProfile != null) {
                String profileJson = JsonCodec.getInstance()
                        .encode(userProfile);
                
                ProfileStorage.getInstance()
                        .setProfileJson(profileJson);

                if (!TextUtils.isEmpty(userProfile.msg)) {
                    ProfileStorage.getInstance()
                            .setMsg(userProfile.msg);
                }
            } else {
                ProfileStorage.getInstance()
                        .setProfileJson(null);
            }
        }
    }
    
}
