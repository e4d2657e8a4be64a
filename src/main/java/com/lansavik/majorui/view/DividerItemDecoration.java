/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves a gap of the drawable's intrinsic size before every item after adapter
 * position 0: above it when vertical, left of it when horizontal. drawDividers paints the drawable
 * into those gaps. useDefaultDraw picks the pass: onDrawOver, after the children, when true, or
 * onDraw, beneath them, when false. A null divider reserves no space and draws nothing, and
 * getOrientation throws for any other layout manager.
 */
package com.lansavik.majorui.view;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its intrinsic height (vertical) or width (horizontal) is the divider thickness, and it may
     * be null.
     */
    private Drawable divider;
    /**
     * Both start false, so the visible child at index 0 gets no divider before it and the last
     * child gets none after it.
     */
    private boolean drawFirst = false;
    private boolean drawLast = false;

    /**
     * 是否使用默认的方式绘制
     */
    private boolean useDefaultDraw = true;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * 设置是否使用默认的方式绘制, 设置为true, 则在子项之上绘制分隔线; 设置为false, 则在子项之下绘制,
     * 两者均通过 {@link #drawDividers(Canvas, RecyclerView, RecyclerView.State)} 来绘制
     */
    public void setUseDefaultDraw(boolean useDefaultDraw) {
        this.useDefaultDraw = useDefaultDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // No space is reserved when the child's adapter position is below 1.
        if (parent.getChildAdapterPosition(view) < 1) {
            return;
        }

        // Vertical lists push the item down by the divider height, and horizontal ones push it
        // right by the divider width.
        if (getOrientation(parent) == (LinearLayoutManager.VERTICAL)) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw and onDrawOver split on this flag in opposite ways, so drawDividers runs in
        // exactly one of the two passes.
        if (useDefaultDraw) {
            super.onDraw(c, parent, state);
            return;
        }

        if (this.divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        // A transparent divider draws nothing, but the offsets from getItemOffsets still apply.
        if (this.divider.getOpacity() == PixelFormat.TRANSPARENT) {
            super.onDraw(c, parent, state);
            return;
        }

        drawDividers(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // This pass runs after the children draw, so the divider paints on top of them; the null
        // and transparent checks match onDraw.
        if (!useDefaultDraw) {
            super.onDrawOver(c, parent, state);
            return;
        }

        if (this.divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }
        if (this.divider.getOpacity() == PixelFormat.TRANSPARENT) {
            super.onDrawOver(c, parent, state);
            return;
        }
        drawDividers(c, parent, state);
    }

    protected void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();

        // The cross-axis span is the same for every divider: the full width inside padding when
        // vertical, or the full height inside padding when horizontal. The other pair is set per
        // child.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int dividerSize = 0;

        if (orientation == (LinearLayoutManager.VERTICAL)) {
            dividerSize = this.divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            dividerSize = this.divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }
        // These indexes count attached children, not adapter positions, so skipping index 0 skips
        // whichever child is first on screen.
        int startIndex = drawFirst ? 0 : 1;
        for (int i = startIndex; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            if (orientation == (LinearLayoutManager.VERTICAL)) {
                // The divider ends where the child's top margin begins: a child top of 100,
                // topMargin 4 and height 2 give bounds from 94 to 96.
                bottom = child.getTop() - params.topMargin;
                top = bottom - dividerSize;
            } else {
                right = child.getLeft() - params.leftMargin;
                left = right - dividerSize;
            }

            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }


        // The trailing divider starts just past the last child's bottom or right margin and
        // extends by the divider size.
        if (drawLast && childCount > 0) {

            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == (LinearLayoutManager.VERTICAL)) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }

            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }

    /**
     * 返回 LinearLayoutManager 的 Orientation
     *
     * @param parent The RecyclerView being drawn to.
     * @return LinearLayoutManager 的 Orientation
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
