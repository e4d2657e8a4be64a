package com.lansavik.core.lifecycle.presenter;

/**
 * Extends PromisingPresenter with the same presenter type parameter.
 */
public interface LifecyclePresenter<P> extends PromisingPresenter<P>, LoadCallback {
}
