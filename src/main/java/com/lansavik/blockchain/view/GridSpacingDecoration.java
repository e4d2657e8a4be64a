/*
 * Sets offsets on RecyclerView grid items so that columns are separated by about spacing pixels
 * and every row after the first starts spacing pixels lower.
 */
package com.lansavik.blockchain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The offsets depend only on the item's position, so items may be measured in any order.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // sliceWidth is how much narrower a column is than an equal share of the width; with width
        // 1000, spacing 20 and 3 spans, columnWidth is 320 and sliceWidth is 333 - 320 = 13.
        int columnWidth = (int) ((parent.getWidth() - ((float) spacing * (spanCount - 1))) / spanCount);
        int sliceWidth = parent.getWidth() / spanCount - columnWidth;
        // The column is taken as position % spanCount, which holds only while every item occupies
        // a single span.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (position < spanCount) {
            // at top
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // Continuing the example, the left column gets left 0 and right 13, the middle column 7
        // and 7, and the right column 13 and 0, so each item gives up about 13 pixels.
        if (position % spanCount == 0) {
            // at left edge, cut right
            outRect.left = 0;
            outRect.right = sliceWidth;
        } else if ((position + 1) % spanCount == 0) {
            // at right edge, cut left
            outRect.right = 0;
            outRect.left = sliceWidth;
        } else {
            // center, cut both sides
            if (position % spanCount == 1) {
                outRect.left = spacing - sliceWidth;
                if ((position + 2) % spanCount == 0) {
                    outRect.right = spacing - sliceWidth;
                } else {
                    outRect.right = spacing / 2;
                }
            } else {
                if ((position + 2) % spanCount == 0) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing - sliceWidth;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        outRect.bottom = 0;
    }
}
