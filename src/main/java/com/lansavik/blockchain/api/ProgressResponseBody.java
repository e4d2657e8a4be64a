package com.lansavik.blockchain.api;

import b.ac;
import b.u;

import c.m;
import c.t;

import java.io.IOException;

/**
 * Reports read progress of the wrapped body to the listener. The field named requestBody holds
 * that wrapped body.
 */
public class ProgressResponseBody extends ac {

    private final ac requestBody;

    private final ProgressListener listener;
    private c.e_2 bufferedSource;

    public ProgressResponseBody(ac responseBody, ProgressListener progressListener) {
        this.requestBody = responseBody;
        this.listener = progressListener;
    }

    @Override
    public u contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        return requestBody.contentLength();
    }

    @Override
    public c.e_2 source() {
        // Built once and cached, so repeated source() calls share one running byte count.
        if (bufferedSource == null) {
            bufferedSource = m.a(wrapSource(requestBody.source()));
        }
        return bufferedSource;
    }

    private t wrapSource(t source) {
        c.i forwardingSource = new c.i(source) {
            long totalBytes = 0;

            @Override
            public long read(c.c_2 sink, long byteCount) throws IOException {
                // After reads of 100 and 50 bytes and then -1, the listener sees 100, 150, 150.
                // Only the last call has done set to true.
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    listener.onProgress(totalBytes, requestBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
        return forwardingSource;
    }


    public interface ProgressListener {
        void onProgress(long totalBytes, long contentLength, boolean done);
    }

}
