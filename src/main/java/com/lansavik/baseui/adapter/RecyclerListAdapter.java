/*
 * RecyclerView adapter over a list owned by the caller. Creating and binding holders are forwarded
 * to createHolder and bind, which subclasses override. setItems, addItems and clearItems change
 * the list and then send the matching change notice, so the view stays in step with the items.
 */
package com.lansavik.baseui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单列表适合配器
 */
public abstract class RecyclerListAdapter<T, Holder extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<Holder> {

    protected Context context;
    public List<T> items;
    protected LayoutInflater inflater;

    public RecyclerListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so isEmpty is true before any items are set.
        return items != null ? items.size() : 0;
    }

    public boolean isEmpty() {
        return  getItemCount() == 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder, position);
    }

    /**
     * Subclasses that do not override onCreateViewHolder make their holders here.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("createHolder");
    }

    /**
     * Does nothing by default, so a row shows whatever its holder last displayed unless a subclass
     * binds it.
     */
    public void bind(Holder holder, int position) {
    }

    public T getItem(int position) {
        // Null-safe on both counts: a null list or a position outside 0..size-1 gives null.
        return items == null || (position < 0 || position >= items.size()) ? null : items
                .get(position);
    }

    public void setItems(List<T> items) {
        // The old list object is emptied, so a caller still holding it sees it as empty; the
        // same list passed again keeps its items.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        // A full refresh is sent because the old and new lists can differ at any position.
        notifyDataSetChanged();
    }
    
    public void addItems(List<T> items) {
        // Taken before addAll: with 5 items present and 3 added, positions 5 to 7 are reported as
        // inserted.
        int position = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        // The notice is sent even when the list is null, so the view still redraws as empty.
        notifyDataSetChanged();
    }
}
