/*
 * Sets grid item offsets so columns are separated by spacing and every item gives up the same
 * total width. Items in the first row get no top offset, and no item gets a bottom offset. The
 * column is position modulo spanCount, which must be at least 1.
 */
package com.lansavik.majorui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int bottom = 0;
        // The layout position, not the adapter position, picks the row and column.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Example: width 1000, spacing 20, spanCount 4 gives totalSpacing 60, itemSpace 940,
        // itemWidth 235, and left = right = 250 - 235 = 15.
        float totalSpacing = (float) spacing * (spanCount - 1);
        float itemSpace = parent.getWidth()-totalSpacing;
        int itemWidth = (int)(itemSpace/spanCount);
        int left = (parent.getWidth() / spanCount)-itemWidth;
        int right = (parent.getWidth() / spanCount)-itemWidth;
        // 第一行top为0，其余行top为spacing
        if(position<spanCount){
            outRect.top = 0;
        }
        else{
            outRect.top = spacing;
        }
        // In the example above, columns 0 to 3 get (left, right) offsets of (0, 15), (5, 10), (10,
        // 5) and (15, 0). Each pair sums to 15, and the gap between neighbouring items adds up to
        // 20.
        if(position % spanCount ==0)
        {
            outRect.left = 0;
            outRect.right = right;
        }
        //最后一列
        else if((position+1) % spanCount ==0){
            //最后一列，right为0
            outRect.right = 0;
            outRect.left = left;
        }else if(position % spanCount == 1){
            outRect.left = spacing-left;
            if ((position+2) % spanCount ==0)
                outRect.right = spacing-right;
            else
                outRect.right = spacing/2;
        }else{
            if ((position+2) % spanCount ==0) {
                outRect.left = spacing/2;
                outRect.right = spacing - right;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }

        // Vertical spacing comes only from top, so bottom stays 0.
        outRect.bottom = bottom;
    }
}
