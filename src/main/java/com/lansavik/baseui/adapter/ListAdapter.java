/*
 * Base adapter for list widgets that serves items from a list supplied by the caller, with
 * checked-state handling from SelectableAdapter; subclasses still provide the item views and ids.
 */
package com.lansavik.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 简单列表适配器
 */
public abstract class  ListAdapter<T> extends SelectableAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;


    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here, so the context passed in must not be null.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A position of -1 or of size gives null instead of throwing.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }
}
