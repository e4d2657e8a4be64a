/*
 * Shows one page of a PagerAdapter at a time inside a FrameLayout, with no swiping. Each page
 * switch is wrapped in the adapter's startUpdate and finishUpdate; it destroys the object at the
 * previous position, asks the adapter to instantiate the new one, and records it in a per-position
 * ItemInfo slot. currentItem is clamped into 0 to count minus 1 whenever a page is shown.
 * Detaching from the window destroys every live page and attaching rebuilds the current one, and
 * adapter data changes do the same pair while attached.
 */
package com.lansavik.majorui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 类说明：
 * 直接使用 {@link PagerAdapter} 在 FrameLayout 中显示当前页
 */
public class FramePagerLayout extends FrameLayout {

    private PagerAdapter adapter;
    private PagerDataObserver dataObserver;
    /**
     * One slot per page position. initItems fills it with 8 nulls so get() and set() work by
     * index; switchPage adds slots for higher positions.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>(8);
    /**
     * This may hold an unclamped value set while no adapter is present; populateItems clamps it
     * once pages exist.
     */
    private int currentItem;

    public FramePagerLayout(Context context) {
        super(context);
        initItems();
    }

    public FramePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public FramePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // destroyItems calls into the adapter, so it runs only when one is set.
        if (adapter != null) {
            destroyItems();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            populateItems();
        }
    }

    private void initItems() {
        this.dataObserver = new PagerDataObserver();
        for (int i = 0; i < 8; i++) {
            this.items.add(null);
        }
    }

    /**
     * Slots are nulled rather than removed, so the list keeps its entries and later set() calls
     * stay in range.
     */
    private void clearItems() {
        for (int i = 0; i < this.items.size(); i++) {
            this.items.set(i, null);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if(this.adapter != newAdapter) {
            if(this.adapter != null) {
                this.adapter.unregisterDataSetObserver(this.dataObserver);
                // Pages of the outgoing adapter are destroyed through that adapter before the
                // reference changes.
                this.destroyItems();
            }
            this.adapter = newAdapter;
            if(this.adapter != null) {
                this.adapter.registerDataSetObserver(this.dataObserver);
            }
            this.populateItems();
        }
    }

    private void destroyItems() {
        this.adapter.startUpdate(this);
        // Only slots with a live object are handed back to destroyItem, and empty slots are
        // skipped.
        for(int i = this.items.size() - 1; i >= 0; --i) {
            ItemInfo ii = this.items.get(i);
            if(ii != null && ii.object != null) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        this.clearItems();
        this.adapter.finishUpdate(this);
    }

    private void populateItems() {
        if (this.adapter != null) {
            int pageCount = this.adapter.getCount();
            if (pageCount > 0) {
                // oldItem is taken before clamping. For example, currentItem 5 with 3 pages
                // becomes 2 and switchPage(5, 2) runs. With 0 pages nothing is shown and
                // currentItem is left as it was.
                int oldItem = currentItem;
                if (currentItem >= pageCount) {
                    currentItem = pageCount - 1;
                } else if (currentItem <= 0) {
                    currentItem = 0;
                }
                this.switchPage(oldItem, currentItem);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Setting the same index again does nothing. For example, item 10 with 4 pages is stored,
        // clamped to 3, then shown; with no adapter or no pages, the raw value is only stored.
        if(this.currentItem != item) {
            int oldItem = this.currentItem;
            this.currentItem = item;
            if(this.adapter != null) {
                int pageCount = this.adapter.getCount();
                if (pageCount > 0) {
                    if (currentItem >= pageCount) {
                        currentItem = pageCount - 1;
                    } else if (currentItem <= 0) {
                        currentItem = 0;
                    }
                    this.switchPage(oldItem, currentItem);
                }
            }
        }
    }

    private void switchPage(int oldPosition, int newPosition) {
        // Both positions index the slot list. An old position outside it (one stored before an
        // adapter was set) has no page; the list grows to hold the new one.
        ItemInfo oldIi = oldPosition >= 0 && oldPosition < items.size() ? items.get(oldPosition) : null;

        adapter.startUpdate(this);
        if(oldIi != null && oldIi.object != null) {
            adapter.destroyItem(this, oldPosition, oldIi.object);
            oldIi.object = null;
        }

        // Slots are padded with nulls up to newPosition so the get and set calls below stay in
        // range, and the list never shrinks.
        while (items.size() <= newPosition) {
            items.add(null);
        }
        ItemInfo newIi = items.get(newPosition);
        if(newIi == null) {
            newIi = new ItemInfo();
            items.set(newPosition, newIi);
        }

        newIi.position = newPosition;
        newIi.object = adapter.instantiateItem(this, newPosition);
        // Both callers pass currentItem as newPosition, so the primary item is the page just
        // instantiated.
        adapter.setPrimaryItem(this, this.currentItem, newIi.object);
        adapter.finishUpdate(this);
    }


    private void onAdapterChanged() {
        // Both observer callbacks land here. Pages are rebuilt only while the view is attached to
        // a window.
        if(ViewCompat.isAttachedToWindow(this)) {
            destroyItems();
            populateItems();
        }
    }

    private class PagerDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            onAdapterChanged();
        }

        @Override
        public void onInvalidated() {
            onAdapterChanged();
        }
    }

    static class ItemInfo {
        /**
         * This holds the object returned by instantiateItem, which is passed back with position to
         * destroyItem; switchPage nulls it after destroying it.
         */
        Object object;
        int position;
    }
}
