/*
 * Callbacks for the stages of an HTTP request: start, progress, retry, success, failure, finish
 * and cancel. Each receives an int code, along with the status, headers and ResponseInfo, the byte
 * counts, or the retry number as the stage needs.
 */
package com.lansavik.general.net.http;

import org.apache.http.Header;

public interface ResponseCallback {
    void onRetry(int code, int retryNo);

    void onSuccess(int code, int status, Header[] headers,
            ResponseInfo response);

    void onFailure(int code, int status, Header[] headers, ResponseInfo response,
            Throwable t);

    void onProgress(int code, long current,long total);

    void onStart(int code);

    void onFinish(int code);

    void onCancel(int code);
}
