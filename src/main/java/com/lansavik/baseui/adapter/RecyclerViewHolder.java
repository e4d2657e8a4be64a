/*
 * Base RecyclerView holder that keeps the item's root view, that view's Context and an empty
 * SparseArray of views keyed by int, with room for six entries at first.
 */
package com.lansavik.baseui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView Holder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final SparseArray<View> views;

    public Context context;

    @Deprecated
    public View rootView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>(6);

        rootView = itemView;
        context = rootView.getContext();
    }
}
