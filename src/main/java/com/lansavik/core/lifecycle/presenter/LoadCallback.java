/*
 * Takes a load's outcome as a success flag with an error, plus a request to show loading.
 */
package com.lansavik.core.lifecycle.presenter;

public interface LoadCallback {
    void onResult(boolean result, Throwable err);
    void showLoading();
}
