/*
 * Builds a child view for each adapter position and adds it straight into a container ViewGroup,
 * rebuilding all children whenever the adapter reports a change. setAdapter moves the data
 * observer from the old adapter to the new one, and each observer callback runs refresh. refresh
 * clears the container and asks the adapter for every view, offering the view it built for the
 * same position on an earlier pass. It then notifies the callback.
 */
package com.lansavik.majorui.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 类说明：不用ListView，直接将Adapter生成的View添加到ViewGroup中的Binding操作
 */
public final class AdapterViewBinder {

    private ViewGroup container;
    private Callback callback;
    private BaseAdapter adapter;
    private AdapterDataObserver dataObserver;
    private ArrayList<View> recycledViews;

    public AdapterViewBinder(ViewGroup container, Callback callback, int recycledViewSize) {
        this.container = container;
        this.callback = callback;
        // This is only the starting capacity, at least 5 (a requested 3 gives 5), and the list
        // still grows past it.
        recycledViews = new ArrayList<View>(recycledViewSize < 5 ? 5 : recycledViewSize);
        dataObserver = new AdapterDataObserver();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
    }

    /**
     * Index i holds the view first built for position i, because refresh appends only when no view
     * exists at i, and that happens exactly when i equals the list size.
     */
    private View getRecycledView(int position) {
        return (position >= 0 && position < recycledViews.size()) ? recycledViews.get(position) : null;
    }

    public void refresh() {
        if (adapter != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                View recycledView = getRecycledView(i);
                View v = adapter.getView(i, recycledView, container);
                container.addView(v);
                if (recycledView == null) {
                    recycledViews.add(v);
                }
            }
        }

        if (callback != null) {
            callback.onRefreshed();
        }
    }

    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    }

    /**
     * 回调
     */
    public static interface Callback {
        /**
         * 刷新完成
         */
        void onRefreshed();
    }

}
