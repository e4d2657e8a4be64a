/*
 * Animates a group of child views that fly out of an anchor view and back into it, turning the
 * anchor 45 degrees while open. The constructor picks children through a ChildFilter and hides
 * them. It then posts computeOffsets and collapse on the anchor, so the offsets are measured after
 * layout and the items start gathered on the anchor. Each FlyItem holds one view and the
 * translation that moves its centre onto the anchor's centre. collapse moves items to that
 * translation and hides visible ones when their animation ends; expand animates them back to
 * translation zero. Until the offsets are computed, expand and collapse do nothing.
 */
package com.lansavik.blockchain.view;

import android.graphics.Point;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lansavik.general.util.DisplayUtil;

import java.util.Arrays;

public class ExpandAnimator {

    public interface ChildFilter {
        boolean accept(ViewGroup parent, View child);
    }

    /**
     * Default filter: Space children are skipped, so spacers are never hidden or animated.
     */
    static class NonSpaceFilter implements ChildFilter {

        @Override
        public boolean accept(ViewGroup parent, View child) {
            return !(child instanceof Space);
        }

    }

    public interface ExpandListener {
        void onCollapse(ExpandAnimator animator);

        void onExpand(ExpandAnimator animator);
    }

    static class FlyItem implements ViewPropertyAnimatorListener {

        View view;
        Point startPoint;
        Point endPoint;

        public FlyItem(View itemView) {
            view = itemView;
            startPoint = new Point();
            endPoint = new Point();
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

    /**
     * Starts at 0, which is neither state, so the first collapse posted by the constructor is not
     * skipped.
     */
    private int state = 0; // expanded = 1, collapsed = 2

    private FlyItem[] items;

    private boolean offsetsComputed = false;
    private View anchor;
    private Interpolator interpolator;
    private ExpandListener listener;

    public ExpandAnimator(ViewGroup expandLayout, View anchorView) {
        this(expandLayout, anchorView, new NonSpaceFilter());
    }

    public ExpandAnimator(ViewGroup expandLayout, View anchorView, ChildFilter filter) {
        // Sized for every child, then trimmed below to the number that passed the filter, so items
        // holds no null slots.
        items = new FlyItem[expandLayout.getChildCount()];
        int count = 0;
        for (int i = 0; i < expandLayout.getChildCount(); i++) {
            View child = expandLayout.getChildAt(i);
            if ((filter == null || filter.accept(expandLayout, child)) && child != null) {
                child.setVisibility(View.INVISIBLE);
                ViewCompat.setElevation(child, DisplayUtil.dpToPx(4.0f));
                items[count] = new FlyItem(child);
                count++;
            }
        }
        if (count != items.length) {
            items = Arrays.copyOfRange(items, 0, count);
        }
        anchor = anchorView;
        anchor.post(new Runnable() {

            @Override
            public void run() {
                computeOffsets();
                collapse();
            }
        });
        interpolator = new DecelerateInterpolator(1.1f);
    }

    /**
     * getLocationInWindow includes translation, so the offsets reflect resting positions only when
     * items sit at translation zero, as they do when the constructor posts this call.
     */
    public void computeOffsets() {
        int[] coords = new int[2];
        anchor.getLocationInWindow(coords);
        Point anchorPoint = new Point();
        anchorPoint.x = coords[0] + anchor.getWidth() / 2;
        anchorPoint.y = coords[1] + anchor.getHeight() / 2;
        for (int i = 0; i < items.length; i++) {
            FlyItem item = items[i];
            View v = item.view;
            v.getLocationInWindow(coords);
            item.startPoint.set(coords[0], coords[1]);
            // Example: an anchor at (100,500) sized 56x56 has its centre at (128,528); an item at
            // (100,300) sized 40x40 has its centre at (120,320), so endPoint is (8,208).
            item.endPoint.set(anchorPoint.x - (item.startPoint.x + (v.getWidth() / 2)),
                    anchorPoint.y - (item.startPoint.y + (v.getHeight() / 2)));
        }
        offsetsComputed = true;
    }

    public void expand() {
        if (!offsetsComputed) {
            return;
        }
        // A repeated call in the same state returns early, so the animations are not restarted and
        // the listener is not notified twice.
        if (state == 1) {
            return;
        }
        state = 1;

        for (int i = 0; i < items.length; i++) {
            FlyItem item = items[i];
            ViewCompat.animate(item.view).cancel();
            item.view.setVisibility(View.VISIBLE);
            // setListener(null) clears the FlyItem listener that an earlier collapse left on the
            // view, so the end of this expand does not hide it.
            ViewCompat.animate(item.view).setInterpolator(interpolator).translationX(0.0f).translationY(0.0f).setListener(null).setDuration(200L).start();
        }
        ViewCompat.animate(anchor).rotation(45f).setDuration(200L).start();
        if (listener != null) {
            listener.onExpand(this);
        }
    }

    public void collapse() {
        if (!offsetsComputed) {
            return;
        }
        if (state == 2) {
            return;
        }
        state = 2;

        for (int i = 0; i < items.length; i++) {
            FlyItem item = items[i];
            if (item.view != null) {
                ViewCompat.animate(item.view).cancel();
                if (item.view.getVisibility() == View.VISIBLE) {
                    // The FlyItem is passed so that its onAnimationEnd hides the view. Items that
                    // are already invisible are moved to endPoint directly.
                    ViewCompat.animate(item.view).setInterpolator(interpolator).translationX(item.endPoint.x).translationY(item.endPoint.y).setListener(item).setDuration(200L).start();
                } else {
                    ViewCompat.setTranslationX(item.view, item.endPoint.x);
                    ViewCompat.setTranslationY(item.view, item.endPoint.y);
                }
            }
        }
        ViewCompat.animate(anchor).rotation(0.0f).setDuration(200L).start();
        if (listener != null) {
            listener.onCollapse(this);
        }
    }

    public boolean isExpanded() {
        return state == 1;
    }

    public void setListener(ExpandListener l) {
        listener = l;
    }

}
