/*
 * Long-click handler that shows its text as a short toast next to the pressed view. The toast goes
 * just below the view when the view sits in the upper three quarters of the visible frame, and
 * above it otherwise. attachTo creates a handler and registers it on a view in one call.
 */
package com.lansavik.blockchain.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

import com.lansavik.baseui.view.CustomToast;

public class LongClickTipListener implements OnLongClickListener {

    private final CharSequence text;

    public LongClickTipListener(CharSequence text) {
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        // Unless the view is attached to a window, nothing is shown and returning false leaves the
        // long click unconsumed.
        if (ViewCompat.isAttachedToWindow(view)) {
            int coords[] = new int[2];
            Rect displayFrame = new Rect();
            view.getLocationOnScreen(coords);
            view.getWindowVisibleDisplayFrame(displayFrame);

            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            // The vertical centre of the view in screen coordinates.
            final int centerY = coords[1] + height / 2;
            // The horizontal offset is the view's centre x. With Gravity.START in a right-to-left
            // layout the offset counts from the right edge, so it is mirrored against the screen
            // width.
            int xOffset = coords[0] + width / 2;
            if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                xOffset = displayMetrics.widthPixels - xOffset;
            }

            Toast cheatSheet = CustomToast.makeCustomToast(view.getContext(), text, Toast.LENGTH_SHORT);
            // Example: a frame with top 50 and height 1800 gives a threshold of 1350. A 100px-tall
            // view at screen y 400 has centerY 450, so the toast is placed at y 400 + 100 - 50 =
            // 450, just under the view.
            if (centerY < Math.round(displayFrame.height() * 0.75f)) {
                // Show along the top
                cheatSheet.setGravity(Gravity.TOP | Gravity.START, xOffset, coords[1] + height - displayFrame.top);
            } else {
                // Show along the bottom
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.START, xOffset, displayFrame.bottom - coords[1] + displayFrame.top);
            }
            cheatSheet.show();

            return true;
        }

        return false;
    }

    public static LongClickTipListener attachTo(View targetView, CharSequence tip) {
        LongClickTipListener listener = new LongClickTipListener(tip);
        targetView.setOnLongClickListener(listener);

        return listener;
    }
}
