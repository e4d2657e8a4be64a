/*
 * Adapter that forwards every lifecycle event reaching this ResultHandler to a wrapped
 * ResponseCallback. Each override copies the callback into a final local and drops the event if it
 * is null. Otherwise it calls the callback directly when targetView is null, or posts a Runnable
 * to that view. Progress, start, finish, retry and cancel first run the base-class methods, so
 * their debug logging still happens; success and failure go only to the wrapped callback.
 */
package com.lansavik.general.net.http;

import android.view.View;

import org.apache.http.Header;

public class UiResultHandler extends ResultHandler {

    /**
     * May be null, in which case each event stops after any base-class logging.
     */
    private ResponseCallback callback;
    /**
     * The constructor sets this to null, so callbacks run on the thread that dispatched the
     * message; a non-null view would get each call queued through post instead.
     */
    private View targetView;

    public UiResultHandler(ResponseCallback callback) {
        this.callback = callback;
        this.targetView = null;
    }

    @Override
    public void onSuccess(final int code, final int statusCode, final Header[] headers,
            final ResponseInfo response) {
        // Copied to a final local so the anonymous Runnable can capture it and use the callback
        // present when the event arrived.
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onSuccess(code, statusCode, headers, response);
            } else {
                // The posted Runnable runs later on the view's thread, in the order posts were
                // queued.
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onSuccess(code, statusCode, headers, response);
                    };
                });
            }
        }
    }

    @Override
    public void onFailure(final int code, final int statusCode, final Header[] headers,
            final ResponseInfo response, final Throwable throwable) {
            // Same routing as onSuccess, with the Throwable passed through unchanged.
            final ResponseCallback callback = this.callback;
            if (callback != null) {
                if (this.targetView == null) {
                    callback.onFailure(code, statusCode, headers, response, throwable);
                } else {
                    this.targetView.post(new Runnable() {
                        public void run() {
                            callback.onFailure(code, statusCode, headers, response,
                                    throwable);
                        };
                    });
                }
            }
    }

    @Override
    public void onProgress(final int code, final long current, final long total) {
        // Base logging runs first, then the event is forwarded.
        super.onProgress(code, current, total);
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onProgress(code, current, total);
            } else {
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onProgress(code, current, total);
                    }
                });
            }
        }
    }

    @Override
    public void onStart(final int code) {
        // The base onStart is empty; this call keeps the pattern shared with the other overrides.
        super.onStart(code);
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onStart(code);
            } else {
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onStart(code);
                    }
                });
            }
        }
    }

    @Override
    public void onFinish(final int code) {
        // The base onFinish is also empty; forwarding follows the same null and view checks.
        super.onFinish(code);
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onFinish(code);
            } else {
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onFinish(code);
                    }
                });
            }
        }
    }

    @Override
    public void onRetry(final int code, final int retryNo) {
        // Base method logs the retry number when debug is on, before the wrapped callback sees it.
        super.onRetry(code, retryNo);
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onRetry(code, retryNo);
            } else {
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onRetry(code, retryNo);
                    }
                });
            }
        }

    }

    @Override
    public void onCancel(final int code) {
        // Base method logs the cancellation when debug is on, then the event is forwarded.
        super.onCancel(code);
        final ResponseCallback callback = this.callback;
        if (callback != null) {
            if (this.targetView == null) {
                callback.onCancel(code);
            } else {
                this.targetView.post(new Runnable() {
                    public void run() {
                        callback.onCancel(code);
                    };
                });
            }
        }
    }

}
