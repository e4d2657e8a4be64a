/*
 * Base activity that pushes its lifecycle into a BehaviorSubject for Rx binding. It forwards
 * lifecycle events to the ActivityCallbacks dispatcher when isDispatchEnabled allows, reports page
 * and session timing to Umeng, and listens for a close-all broadcast. Launches go through an
 * ActivityLauncher module named "plugin" when one is found, and through the normal framework path
 * otherwise. onInitData registers the close-all receiver and onDestroy unregisters it;
 * broadcastCloseAll sends the matching intent, and each receiving activity decides in
 * onCloseRequest whether to finish. Saved state drops the support fragment entries, so a recreated
 * activity starts without its old fragments.
 */
package com.lansavik.majorui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lansavik.activity.ActivityLauncher;
import com.lansavik.baseui.app.http.HttpActivity;
import com.lansavik.baseui.module.impl.ModuleOperator;
import com.lansavik.baseui.view.ActivityDecorHelper;
import com.lansavik.general.log.Logger;
import com.lansavik.general.net.http.ResponseInfo;

public abstract class MajorBaseActivity extends HttpActivity {

    /**
     * Holds the activity weakly so the registered receiver does not keep a destroyed activity
     * reachable; once the reference is cleared, onReceive does nothing.
     */
    private static class CloseAllReceiver extends BroadcastReceiver {

        private WeakReference<MajorBaseActivity> activityRef;

        private CloseAllReceiver(MajorBaseActivity activity) {
            this.activityRef = new WeakReference<MajorBaseActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MajorBaseActivity activity = activityRef.get();

            if(intent == null || activity == null) return;

            String action = intent.getAction();
            if("com.lansavik.launcher.wp8.CLOSE_ALL_ACTIVITY".equals(action)) {

                // Both extras default to 0 when absent, and with the base onCloseRequest a level
                // of 0 leaves the activity open.
                int closeLevel = intent.getIntExtra("closeLevel", 0);
                activity.onCloseRequest(intent.getIntExtra("requestCode", 0), closeLevel);

            }
        }

    }

    private final rx.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    private ActivityDecorHelper decorHelper;



    /**
     * Assigned in onInitData before registration. onDestroy tries to unregister it whenever it is
     * non-null and prints any failure.
     */
    private CloseAllReceiver closeReceiver;

    /**
     * Subclasses override this to force dispatch on; MajorCommonActivity, for example, returns
     * true whatever the global flag holds.
     */
    protected boolean isDispatchEnabled() {
        return ActivityCallbacks.enabled.get();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    public <T> LifecycleTransformer<T> newPromise() {
        // Streams composed with this end at DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Here the dispatcher is fetched before the enabled check, unlike in the other callbacks.
        // In both orders a null dispatcher means no listener is registered.
        ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
        if (isDispatchEnabled() && callback != null) {
            callback.onActivityCreate(this, savedInstanceState);
        }

        decorHelper = new ActivityDecorHelper(this);

        // Home-as-up follows isHomeUpEnabled, but the home icon and logo end up hidden in both
        // branches.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (isHomeUpEnabled()) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayUseLogoEnabled(false);
            } else {
                ab.setDisplayHomeAsUpEnabled(false);
            }

            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayUseLogoEnabled(false);
        }
    }

    /**
     * 页面名称仅在 AnalyticsConfig.ACTIVITY_DURATION_OPEN 为 false 时用于友盟页面统计；
     * 返回空串时使用类名，返回 null 时不统计。
     */
    public String getPageName() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);

        String pageName = getPageName();
        if(!AnalyticsConfig.ACTIVITY_DURATION_OPEN && pageName!= null) {
            MobclickAgent.onPageStart(pageName.equals("") ? getClass().getName() : pageName);
        }

        // MobclickAgent.onResume and onPause run on every call, apart from the per-page calls
        // above, which depend on the analytics mode and the page name.
        MobclickAgent.onResume(this);

        if (isDispatchEnabled()) {
            ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
            if (callback != null) {
                callback.onActivityResume(this);
            }
        }
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super so streams bound to it end first.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();

        String pageName = getPageName();
        if(!AnalyticsConfig.ACTIVITY_DURATION_OPEN && pageName!= null) {
            MobclickAgent.onPageEnd(pageName.equals("") ? getClass().getName() : pageName);
        }

        MobclickAgent.onPause(this);

        if (isDispatchEnabled()) {
            ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
            if (callback != null) {
                callback.onActivityPause(this);
            }
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        // A failure to register is printed and ignored, so the activity still runs without
        // close-all handling.
        try {
            closeReceiver = new CloseAllReceiver(this);
            IntentFilter filter = new IntentFilter("com.lansavik.launcher.wp8.CLOSE_ALL_ACTIVITY");
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // DESTROY reaches Rx subscribers before super, while listeners get onActivityDestroy after
        // super has run.
        super.onDestroy();

        if (isDispatchEnabled()) {
            ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
            if (callback != null) {
                callback.onActivityDestroy(this);
            }
        }

        if(closeReceiver != null) {
            try {
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        if (isDispatchEnabled()) {
            ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
            if (callback != null) {
                callback.onActivityStart(this);
            }
        }
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
        if (isDispatchEnabled()) {
            ActivityCallbacks.LifecycleCallback callback = ActivityCallbacks.getDispatcher();
            if (callback != null) {
                callback.onActivityStop(this);
            }
        }
    }

    public boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        // Looks up a launcher module registered as "plugin". When present, every launch gets
        // FLAG_ACTIVITY_NEW_TASK and goes through that module instead of the framework.
        ActivityLauncher launcher = ModuleOperator.findModule("plugin", ActivityLauncher.class);
        if(launcher != null) {
            if(Logger.isEnabled()) {
                Logger.getDefaultLogger().logEmpty();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.start(this, intent);
        } else {
            // With no launcher, the launch falls back to the framework path through
            // startActivityDirect.
            startActivityDirect(intent);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        ActivityLauncher launcher = ModuleOperator.findModule("plugin", ActivityLauncher.class);
        if (launcher != null) {
            if(Logger.isEnabled()) {
                Logger.getDefaultLogger().logEmpty();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startForResult(this, fragment, intent, requestCode);
        } else {
            startFragmentDirect(fragment, intent, requestCode);
        }
    }

    /**
     * Calls the superclass directly, skipping the launcher routing in startActivity; use it for
     * launches that must not go through the module.
     */
    public void startActivityDirect(Intent intent) {
        super.startActivity(intent);
    }

    public void startFragmentDirect(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存 Fragment 状态，重建时不恢复旧的 Fragment
        outState.remove("android:support:fragments");
        // Each key is removed by its literal name, so this relies on the support library using
        // exactly these key strings.
        outState.remove("android:support:next_request_index");
        outState.remove("android:support:request_indicies");
        outState.remove("android:support:request_fragment_who");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Subclasses that override onHomeSelected change what the home button does.
            onHomeSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSuccess(int requestCode, int httpCode, Header[] headers, ResponseInfo response) {

    }

    /**
     * The default home action finishes through finishActivity, so overriding either method changes
     * what home does.
     */
    public void onHomeSelected() {
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Sends the broadcast that each MajorBaseActivity with a registered receiver gets, this one
     * included, and each applies onCloseRequest to these values. For example, closeLevel 1
     * finishes base activities, while closeLevel 0 finishes only MajorCommonActivity instances.
     */
    public void broadcastCloseAll(int requestCode, int closeLevel) {
        Intent intent = new Intent("com.lansavik.launcher.wp8.CLOSE_ALL_ACTIVITY");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("closeLevel", closeLevel);
        sendBroadcast(intent);
    }

    /**
     * 处理关闭窗口的广播。
     *
     * @param requestCode 请求码
     * @param closeLevel 关闭层级，0 为默认值，不关闭窗口；大于等于 1 时关闭当前窗口
     */
    protected void onCloseRequest(int requestCode, int closeLevel) {
        // Negative levels also leave the activity open.
        if(closeLevel >= 1) {
            finish();
        }
    }
}
