/*
 * Base fragment that pushes each of its lifecycle callbacks into a BehaviorSubject, so Rx streams
 * can be cut off at a chosen FragmentEvent. It also reports page start and end to Umeng analytics
 * and offers a one-time lazy-load hook. Creation events are pushed after the super call and
 * teardown events before it, so bound streams end before the fragment tears down. Lazy loading
 * uses three flags: awaitingFirstVisible drops on the first visible hint, onInitData sets
 * initialized, and lazyLoaded keeps onLazyLoad to one run from either setUserVisibleHint or
 * onActivityCreated.
 */
package com.lansavik.majorui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lansavik.baseui.app.http.HttpFragment;
import com.lansavik.general.net.http.ResponseInfo;

public abstract class LifecycleFragment extends HttpFragment {

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a transformer built
     * mid-lifecycle still sees the current state.
     */
    private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    /**
     * True until the first setUserVisibleHint(true); only that first visible hint can start a load
     * from setUserVisibleHint.
     */
    private boolean awaitingFirstVisible = true;
    /**
     * Set before each onLazyLoad call so the other path does not load a second time.
     */
    private boolean lazyLoaded = false;
    /**
     * Set by onInitData. If it is still false at the first visible hint, the load waits for
     * onActivityCreated.
     */
    private boolean initialized = false;

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    /**
     * Streams composed with this end at DESTROY_VIEW, not DESTROY, so they stop when the view goes
     * even if the fragment instance stays.
     */
    public <T> LifecycleTransformer<T> newPromise() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onSuccess(int requestCode, int httpCode, Header[] headers, ResponseInfo responseInfo) {

    }

    /**
     * A null return turns off page analytics in onResume and onPause, an empty string reports the
     * class name, and any other value is reported as given. MajorCommonActivity also reads this
     * value as its title.
     */
    public String getPageName() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();

        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        // Emitted before super so streams bound to STOP end before the fragment stops.
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleSubject.onNext(FragmentEvent.RESUME);

        String pageName = getPageName();
        // Per-page timing is reported only when Umeng's activity-duration mode is off. For
        // example, a getPageName() that returns "" reports getClass().getName().
        if(!AnalyticsConfig.ACTIVITY_DURATION_OPEN && pageName!= null) {
            MobclickAgent.onPageStart(pageName.equals("") ? getClass().getName() : pageName);
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();

        String pageName = getPageName();
        if(!AnalyticsConfig.ACTIVITY_DURATION_OPEN && pageName!= null) {
            // Uses the same naming rule as onResume, so each onPageEnd closes the onPageStart with
            // the same name, as long as getPageName returns the same value both times.
            MobclickAgent.onPageEnd(pageName.equals("") ? getClass().getName() : pageName);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 首次可见且数据已初始化时触发懒加载
        if (isVisibleToUser && awaitingFirstVisible) {
            awaitingFirstVisible = false;

            // When data is not initialized yet, the load is deferred. onActivityCreated picks it
            // up because awaitingFirstVisible is now false and lazyLoaded is still false.
            if (initialized) {
                lazyLoaded = true;
                onLazyLoad();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs the deferred load for a fragment that was made visible earlier; this path does not
        // check initialized.
        if (!awaitingFirstVisible && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        initialized = true;
    }

    /**
     * Override to load data once, on first visibility; the base version does nothing.
     */
    protected void onLazyLoad() {

    }
}
