package com.lansavik.blockchain.client;

import android.util.SparseArray;

/**
 * Lazily creates one WeChatInitializer and keeps it under key 1 of a static SparseArray. It
 * checks, locks on the class, then checks again, so concurrent first calls create only one
 * instance.
 */
public class ApiClientHolder {

    private static SparseArray<Initializer> instances
            = new SparseArray<>(4);

    private ApiClientHolder() {
    }

    public static Initializer getInstance() {
        Initializer api = instances.get(1);

        if (api == null) {
            synchronized (ApiClientHolder.class) {
                api = instances.get(1);
                if (api == null) {
                    api = new WeChatInitializer();

                    instances.append(1, api);
                }
            }
        }

        return api;
    }

}
