/*
 * Wraps an OkHttp response body so that each read from its source reports cumulative bytes to a
 * listener. Content type and length pass through from the wrapped body.
 */
package com.lansavik.blockchain.api;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * Reports read progress of the wrapped body to the listener.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;

    private final ProgressListener listener;
    private okio.BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // The wrapped source is built once and cached, so every caller of source() shares one
        // running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new okio.ForwardingSource(source) {
            // Running total for this source; a read that hits end of stream adds nothing.
            long totalBytes = 0;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    // With length 8192, reads of 4096, 4096 and then -1 report (4096, false),
                    // (8192, false) and (8192, true); contentLength is -1 when the length is
                    // unknown.
                    listener.onProgress(totalBytes, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }


    public interface ProgressListener {
        void onProgress(long totalBytes, long contentLength, boolean done);
    }

}
