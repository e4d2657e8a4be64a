/*
 * Fragment base that owns a UiResultHandler, created in onCreate with itself as the
 * ResponseCallback, plus empty default callbacks for subclasses. Requests are cancelled when the
 * view is destroyed if shouldCancelRequests returns true, and always when the fragment itself is
 * destroyed.
 */
package com.lansavik.baseui.app.http;

import android.os.Bundle;

import com.lansavik.baseui.app.BaseFragment;
import com.lansavik.general.net.http.ResponseCallback;
import com.lansavik.general.net.http.ResponseInfo;
import com.lansavik.general.net.http.UiResultHandler;

import org.apache.http.Header;

public abstract class HttpFragment extends BaseFragment implements ResponseCallback {

    private UiResultHandler requestHelper;
    private boolean cancelOnDestroyView = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestHelper = new UiResultHandler(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Returning false from shouldCancelRequests keeps requests running while only the view is
        // gone, such as when the fragment is on the back stack; onDestroy still cancels them.
        if (this.shouldCancelRequests()) {
            this.cancelRequests();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelRequests();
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
    public void onFailure(int actionId, int statusCode, Header[] headers, ResponseInfo info, Throwable t) {
    }

    @Override
    public void onRetry(int actionId, int retryCount) {
    }

    @Override
    public void onCancel(int actionId) {
    }

    public boolean shouldCancelRequests() {
        return this.cancelOnDestroyView;
    }

    private void cancelRequests() {
        if (this.requestHelper != null) {
            this.requestHelper.cancel();
        }

    }
}
