package com.lansavik.core.lifecycle.presenter;

/**
 * Extends PromisingPresenter as a raw type, so its type parameter is dropped.
 */
public interface LifecyclePresenter extends PromisingPresenter, LoadCallback {
}
