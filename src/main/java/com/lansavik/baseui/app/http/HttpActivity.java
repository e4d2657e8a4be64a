/*
 * Activity base that owns a UiResultHandler built with itself as the ResponseCallback. It cancels
 * that handler's requests in onDestroy unless shouldCancelRequests is overridden to return false.
 * The callback methods are empty defaults for subclasses to override.
 */
package com.lansavik.baseui.app.http;

import android.os.Bundle;

import com.lansavik.baseui.app.BaseActivity;
import com.lansavik.general.net.http.ResponseCallback;
import com.lansavik.general.net.http.ResponseInfo;
import com.lansavik.general.net.http.UiResultHandler;

import org.apache.http.Header;

public abstract class HttpActivity extends BaseActivity implements ResponseCallback {
    private UiResultHandler requestHelper;
    private boolean cancelOnDestroy = true;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // BaseActivity.onCreate calls onInitData before its prerequisite check, so the handler
        // exists even when the screen is not built. A subclass overriding this must call super, or
        // the handler stays null and cancellation is skipped.
        this.requestHelper = new UiResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.shouldCancelRequests()) {
            this.cancelRequests();
        }

    }

    @Override
    public void onProgress(int actionId, long current, long total) {
    }

    @Override
    public void onStart(int actionId) {
    }

    @Override
    public void onFinish(int actionId) {
    }

    @Override
    public void onRetry(int actionId, int retryCount) {
    }

    @Override
    public void onCancel(int actionId) {
    }

    @Override
    public void onFailure(int actionId, int statusCode, Header[] headers, ResponseInfo info, Throwable t) {
    }

    public boolean shouldCancelRequests() {
        return this.cancelOnDestroy;
    }

    private void cancelRequests() {
        if (this.requestHelper != null) {
            this.requestHelper.cancel();
        }
    }
}
