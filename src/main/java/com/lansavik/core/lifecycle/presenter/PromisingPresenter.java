package com.lansavik.core.lifecycle.presenter;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.lansavik.core.lifecycle.BasePresenter;

/**
 * Each call returns a LifecycleTransformer typed for the caller's result.
 */
public interface PromisingPresenter<P> extends BasePresenter<P> {
    <T> LifecycleTransformer<T> newPromise();
}
