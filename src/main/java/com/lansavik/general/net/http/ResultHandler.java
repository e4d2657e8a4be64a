/*
 * Base ResponseCallback that turns Android Messages into callback calls. The constructor binds a
 * MessageHandler to the creating thread's Looper, and its handleMessage forwards each message to
 * dispatchMessage. dispatchMessage reads msg.what as the event kind, msg.arg1 as the code and
 * msg.obj as an Object array of arguments, then calls the matching method. The default progress,
 * retry and cancel methods only log when HttpConfig.debug is set; subclasses supply onSuccess and
 * onFailure.
 */
package com.lansavik.general.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.apache.http.Header;

public abstract class ResultHandler implements ResponseCallback {

    /**
     * Set instead of creating a handler when the constructing thread has no Looper.
     */
    private boolean runOnCaller = false;
    private boolean cancelled = false;

    /**
     * Bound to the Looper of the thread that ran the constructor, so messages sent through it are
     * handled on that thread.
     */
    private Handler handler;

    public ResultHandler() {
        setupHandler();
    }

    /**
     * Runs from the base constructor, so an override executes before any subclass fields are
     * assigned.
     */
    protected void setupHandler() {

        if (Looper.myLooper() != null) {
            // 初始化对应线程的handler
            if (handler == null) {
                handler = new MessageHandler(this);
            }
        } else {
            runOnCaller = true;
        }

    }

    @Override
    public void onProgress(int code, long current, long total) {
        // Example: 512 of 2048 logs "(25%)"; with a total of zero or less the percentage argument
        // is -1.
        if (HttpConfig.debug)

            Log.v("LineResultHandler",
                    String.format("Progress %d from %d (%2.0f%%), code %d", current,
                            total, (total > 0) ? (current * 1.0 / total) * 100 : -1,
                            code));
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public void onFinish(int code) {
    }

    @Override
    public void onRetry(int code, int retryNo) {
        if (HttpConfig.debug)
            Log.d("LineResultHandler",
                    String.format("Request retry no. %d, code %d", retryNo, code));
    }

    @Override
    public void onCancel(int code) {
        if (HttpConfig.debug)
            Log.d("LineResultHandler", "Request got cancelled, code " + code);
    }

    /**
     * Dispatches a message to the matching callback method.
     * 
     * @param msg Message to dispatch
     */
    protected void dispatchMessage(Message msg) {
        // arg1 carries the code passed to every callback for this message.
        int code = msg.arg1;
        // Process message
        Object[] response;
        // A what value outside 0 to 6 matches no case and is ignored.
        switch (msg.what) {

            case 0: // Success
                response = (Object[]) msg.obj;
                // The success array holds the status as an Integer, a Header[] and a ResponseInfo;
                // any extra elements are ignored.
                if (response != null && response.length >= 3) {
                    onSuccess(code, (Integer)response[0], (Header[]) response[1],
                            (ResponseInfo) response[2]);
                } else {
                    Log.e("LineResultHandler",
                            "SUCCESS_MESSAGE didn't got enough params");
                }
                break;
            case 1: // Failure
            {
                response = (Object[]) msg.obj;
                // The failure array holds the same three elements plus a Throwable in fourth
                // place.
                if (response != null && response.length >= 4) {
                    onFailure(code, (Integer)response[0], (Header[]) response[1],
                            (ResponseInfo) response[2], (Throwable) response[3]);
                } else {
                    Log.e("LineResultHandler",
                            "FAILURE_MESSAGE didn't got enough params");
                }
            }
                break;
            case 2: // Start
                onStart(code);
                break;
            case 3: // Finish
                onFinish(code);
                break;
            case 4: // Progress
                response = (Object[]) msg.obj;
                if (response != null && response.length >= 2) {
                    // An exception thrown by an overriding onProgress is logged here and does not
                    // propagate out of dispatch.
                    try {
                        onProgress(code, (Long) response[0], (Long) response[1]);
                    } catch (Throwable t) {
                        Log.e("LineResultHandler",
                                "custom onProgress contains an error", t);
                    }
                } else {
                    Log.e("LineResultHandler",
                            "PROGRESS_MESSAGE didn't got enough params");
                }
                break;
            case 5: // Retry
                response = (Object[]) msg.obj;
                // Retry needs exactly one element, the retry number, while the other cases accept
                // longer arrays.
                if (response != null && response.length == 1) {
                    onRetry(code, (Integer) response[0]);
                } else {
                    Log.e("LineResultHandler",
                            "RETRY_MESSAGE didn't get enough params");
                }
                break;
            case 6: // CANCEL
                onCancel(code);
                break;
        }
    }

    /**
     * Marks this handler as cancelled.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Static Handler that forwards messages to its owning ResultHandler.
     */
    private static class MessageHandler extends Handler {
        /**
         * Strong reference to the owner, so the owner stays reachable while this handler is.
         */
        private final ResultHandler resultHandler;

        /**
         * Uses Handler's no-argument constructor, which binds to the current thread's Looper;
         * setupHandler creates it only when one exists.
         */
        MessageHandler(ResultHandler handler) {
            resultHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            resultHandler.dispatchMessage(msg);
        }
    }

}
