package com.lansavik.core.lifecycle.presenter;

import com.promise.core.LifecycleProvider;
import com.lansavik.core.lifecycle.BasePresenter;

/**
 * Each call returns a LifecycleProvider typed for the caller's result.
 */
public interface PromisingPresenter<P> extends BasePresenter<P> {
    <T> LifecycleProvider<T> newPromise();
}
