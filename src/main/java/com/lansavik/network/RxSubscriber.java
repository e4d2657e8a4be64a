/*
 * Base subscriber for Rx streams: items and completion are dropped, and errors are logged only
 * while the Logger is enabled, so subclasses override just the callbacks they need.
 */
package com.lansavik.network;

import com.lansavik.general.log.Logger;

import rx.Subscriber;

/**
 * A subscriber that ignores what it is not told to handle; errors are logged.
 */
public class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (Logger.isEnabled()) Logger.getDefaultLogger().error(e);
    }

    @Override
    public void onNext(T t) {
    }
}
