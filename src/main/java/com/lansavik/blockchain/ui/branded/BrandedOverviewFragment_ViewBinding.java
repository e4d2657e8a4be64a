/*
 * Binds BrandedOverviewFragment's loading-state list and swipe refresh layout to the views with
 * ids list and refresh. Unbind sets both back to null.
 */
package com.lansavik.blockchain.ui.branded;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;

import com.lansavik.blockchain.R;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class BrandedOverviewFragment_ViewBinding<T extends BrandedOverviewFragment> implements Unbinder {
    protected T target;

    public BrandedOverviewFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The list id must hold a SimpleViewWithLoadingState, or the lookup throws naming field
        // 'mLoading'.
        target.mLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list, "field 'mLoading'", SimpleViewWithLoadingState.class);
        target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoading = null;
        target.mRefreshLayout = null;
        this.target = null;
    }
}
