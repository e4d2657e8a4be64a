/*
 * Watches a RecyclerView's downward scrolls and calls the onLoadMore hook once the last adapter
 * item is within the visible range, unless loading is paused. Nothing here sets the loading flag,
 * so onLoadMore is expected to call pauseLoading and later resumeLoading. Otherwise onLoadMore
 * fires again on every downward scroll event while the end stays in view.
 */
package com.lansavik.blockchain.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavik.general.log.Logger;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleCount;
    private int firstVisiblePosition;
    private int totalCount;

    private RecyclerView.LayoutManager layoutManager;
    private final boolean isGrid;

    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager manager) {
        layoutManager = manager;
        isGrid = false;
        loading = false;
    }

    public EndlessScrollListener(GridLayoutManager manager) {
        layoutManager = manager;
        isGrid = true;
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Upward scrolls and purely horizontal scrolls have dy of 0 or less, so they never trigger
        // loading.
        if (dy > 0) {
            if (canLoadMore()) {
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                if (!isGrid) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else {
                    firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                // For example, visibleCount 10 and firstVisiblePosition 90 with totalCount 100
                // fires onLoadMore.
                if (canLoadMore() && visibleCount + firstVisiblePosition >= totalCount) { // 如果可加载且到最底部了
                    if (Logger.isEnabled()) {
                        Logger.getDefaultLogger().debug("load more...");
                    }
                    onLoadMore();
                }
            }
        }

    }

    /**
     * Protected so a subclass can add its own conditions; onScrolled checks it both before and
     * after reading the counts.
     */
    protected boolean canLoadMore() {
        return !loading;
    }

    public void pauseLoading() {
        loading = true;
    }

    public void resumeLoading() {
        loading = false;
    }

    /**
     * Empty by default, so nothing loads unless a subclass overrides it; it runs synchronously
     * inside onScrolled.
     */
    public void onLoadMore() {

    }
}
