/*
 * Fragment base that keeps its inflated root view when the view is re-created and returns the same
 * instance from later onCreateView calls. freshView records whether the current view was just
 * inflated and gates the one-time hooks: initViews in onViewCreated and onFirstCreate in
 * onActivityCreated. onViewReady and onInitData run every time. Hidden-state changes are forwarded
 * to onShow and onHide.
 */
package com.lansavik.baseui.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.LinkedList;

public abstract class BaseFragment extends Fragment {

    private LinkedList<Fragment> childFragments;
    private View rootView;
    private boolean reuseView = true;
    private boolean freshView = false;
    private boolean enterBlocked = false;
    // Consumes the Enter key unless it is blocked
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_ENTER && !enterBlocked;
        }
    };

    public View getRootView() {
        return this.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = null;
        if (this.rootView != null) {
            this.freshView = false;
            // A view that still has a parent cannot be added to a new container, so the reused
            // root is first detached from its old parent.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
            result = this.rootView;
        } else {
            int layoutResId = this.getLayoutId();
            // A layout id of zero or less inflates nothing, which leaves rootView null and returns
            // no view.
            if (layoutResId > 0) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                this.rootView = inflater.inflate(layoutResId, container, false);
            }

            this.freshView = true;
            result = this.rootView;
        }

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewReady();
        // initViews runs after onViewReady, so its setup sees whatever that hook prepared. It is
        // skipped for a reused root, whose views were already set up.
        if (this.freshView) {
            this.initViews();
        }

    }

    protected void onViewReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.childFragments != null) {
            this.childFragments.clear();
            this.childFragments = null;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.onInitData(savedInstanceState);
        // Uses the same freshView check as onViewCreated, so onFirstCreate runs once per inflation
        // and always after onInitData.
        if (this.freshView) {
            this.onFirstCreate(savedInstanceState);
        }

    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    public void onFirstCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true maps to onHide and false maps to onShow; this fires only when the fragment's
        // hidden state changes.
        if (hidden) {
            this.onHide();
        } else {
            this.onShow();
        }

    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void finishActivity() {
        // Null-checked because getActivity returns null once the fragment is detached.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    public void showToast(String text) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }

    }
}
