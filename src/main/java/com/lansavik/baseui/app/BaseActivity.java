/*
 * Base screen that runs a fixed setup sequence in onCreate. Subclasses get onInitData first, then
 * checkPrerequisites decides between building the UI through initView and handing off to
 * onPrerequisiteFailed, which finishes the activity by default. The input method manager is
 * fetched and a connectivity receiver registered only when the check passes, and onDestroy
 * unregisters that receiver. A touch-down that reaches the activity itself and onStop both hide
 * the soft keyboard, and the back key can be swallowed with a toast while exit is disallowed.
 */
package com.lansavik.baseui.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    private InputMethodManager inputMethodManager;
    private boolean started = false;
    private boolean resumed = false;
    private boolean initialized = true;

    protected AppCompatActivity activity;
    private NetworkReceiver networkReceiver;
    private List<BaseActivity.NetworkListener> listeners = new LinkedList();
    private boolean connected = true;
    private boolean canExit = true;
    private String exitHint = "";
    private boolean pendingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // onInitData runs before the prerequisite check, so subclasses can prepare the data that
        // checkPrerequisites reads.
        this.onInitData(savedInstanceState);
        this.initialized = this.checkPrerequisites();
        // When the check fails, initView, the keyboard service lookup and the receiver
        // registration are all skipped, so networkReceiver stays null.
        if (!this.initialized) {
            this.onPrerequisiteFailed();
        } else {
            this.initView();
            this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            this.registerNetworkReceiver();
        }
    }

    protected abstract void initView();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. The focused view must have a window token because
        // hideSoftInputFromWindow works on that token; otherwise the event just goes to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }

    public void registerNetworkReceiver() {
        this.networkReceiver = new BaseActivity.NetworkReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver listens for CONNECTIVITY_ACTION broadcasts on the activity's context and
        // stays registered until onDestroy.
        this.registerReceiver(this.networkReceiver, filter);
    }

    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller assigns the result, not inside this method.
        return (T) this.findViewById(id);
    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers activities whose prerequisite check failed, since they never
        // registered a receiver.
        if (this.networkReceiver != null) {
            this.unregisterReceiver(this.networkReceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, with exitHint shown as a toast, only while canExit is false; every
        // other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !this.canExit) {
            this.showToast(this.exitHint);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            this.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hook that decides whether the screen may be built; returning false sends onCreate to
     * onPrerequisiteFailed instead of initView.
     */
    protected boolean checkPrerequisites() {
        return true;
    }

    protected void onPrerequisiteFailed() {
        this.finish();
    }

    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls every registered listener in list order. No connectivity value is passed, so listeners
     * must look up the state themselves.
     */
    public void notifyListeners() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            BaseActivity.NetworkListener listener = (BaseActivity.NetworkListener) iterator.next();
            listener.onNetworkChanged();
        }

    }

    public interface NetworkListener {
        void onNetworkChanged();
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts are handled. Exceptions while getting the service or
            // the active network are printed and swallowed, and a null active network ends
            // handling without notifying anyone.
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = null;

                try {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (connectivityManager != null) {
                    NetworkInfo networkInfo = null;

                    try {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (networkInfo != null) {
                        boolean connected = networkInfo.isConnectedOrConnecting();
                        BaseActivity.this.notifyListeners();
                        BaseActivity.this.connected = connected;
                    }
                }
            }

        }
    }
}
