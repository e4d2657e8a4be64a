/*
 * Coordinator behavior that pins one child to the bottom of its parent and slides it out of view
 * or back by animating its vertical translation. Layout stores a weak reference to the child,
 * which show and hide then read. Nested scroll callbacks call show or hide when a scroll step
 * reaches the threshold and scrolling is enabled. The state field stops a repeated show or hide
 * from restarting the same animation, and a short scroll ends with a fresh layout of the child.
 */
package com.lansavik.filee;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.behaviour.VerticalScrollingBehavior;
import com.lansavik.general.log.Logger;

import java.lang.ref.WeakReference;

public class BottomBehavior extends VerticalScrollingBehavior<View> {

    // 0: initial, 1: hidden, 2: shown
    int state = 0;
    boolean scrollingEnabled = true;
    boolean scrolledPastThreshold = false;

    Rect bounds = new Rect();

    /**
     * Held weakly so the behavior does not keep the view alive; show and hide read it without a
     * null check, so they assume onLayoutChild has already run.
     */
    WeakReference<View> viewRef;

    int scrollThreshold;

    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is a fraction of the touch slop but never more than 2 pixels; for example
        // a slop of 8 gives (int) 3.6 = 3, and min(3, 2) = 2.
        scrollThreshold = Math.min((int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.45), 2);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.onLayoutChild(parent, child, layoutDirection);
        viewRef = new WeakReference<>(child);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Offset the bounding rect to the child's margins.
        final Rect boundingBounds = bounds;
        boundingBounds.set(parent.getPaddingLeft() + params.leftMargin,
                parent.getPaddingTop() + params.topMargin,
                parent.getWidth() - parent.getPaddingRight() - params.rightMargin,
                parent.getHeight() - parent.getPaddingBottom() - params.bottomMargin);

        // Pin the child to the bottom edge.
        boundingBounds.top = boundingBounds.bottom - child.getMeasuredHeight();
        child.layout(boundingBounds.left, boundingBounds.top, boundingBounds.right, boundingBounds.bottom);

        // Returning true tells CoordinatorLayout the child is already placed, so it does not lay
        // the child out itself.
        return true;
    }

    @Override
    public void onNestedVerticalScrollUnconsumed(CoordinatorLayout coordinatorLayout, View child, int direction, int currentOverScroll, int totalOverScroll) {

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        // When the last scroll step was short, the child is laid out again at the bottom edge.
        if (!scrolledPastThreshold) {
            requestChildLayout();
        }
    }

    @Override
    public void onNestedVerticalScrollConsumed(CoordinatorLayout coordinatorLayout, View child, int direction, int currentOverScroll, int totalOverScroll) {
        if (scrollingEnabled) {
            Logger.getDefaultLogger().debug("scroll: " + currentOverScroll + " ? " + scrollThreshold);
            // Steps smaller than the threshold only clear the flag; a step at or above it hides
            // the child for direction 1 and shows it for direction -1.
            if (Math.abs(currentOverScroll) < scrollThreshold) {
                scrolledPastThreshold = false;
            } else {
                scrolledPastThreshold = true;
                if (direction == 1) {
                    hide();
                } else if (direction == -1) {
                    show();
                }
            }
        }
    }

    @Override
    public void onNestedVerticalPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {

    }

    @Override
    protected boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, float velocityX, float velocityY, boolean consumed, int type) {
        return false;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public void show() {
        View view = viewRef.get();
        if (view != null && state != 2) {
            state = 2;
            view.setVisibility(View.VISIBLE);
            ViewCompat.animate(view)
                    .setDuration(150L)
                    .translationY(0.0F)
                    .start();
        }
    }

    public void hide() {
        View view = viewRef.get();
        if (view != null && state != 1) {
            state = 1;
            // Translating by the full height moves the view just below its bottom-pinned position;
            // visibility is left unchanged, and show makes it visible again before sliding back to
            // 0.
            ViewCompat.animate(view)
                    .setDuration(150L)
                    .translationY(view.getHeight())
                    .start();
        }
    }

    /**
     * Lays the child out again, so that it settles at the bottom edge after a show, a hide or a
     * short scroll.
     */
    void requestChildLayout() {
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            view.requestLayout();
        }
    }

    public static BottomBehavior getBehavior(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws IllegalArgumentException when the view is not in a CoordinatorLayout or when its
        // behavior is of another type.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomBehavior) behavior;
    }
}
