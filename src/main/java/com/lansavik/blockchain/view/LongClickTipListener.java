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
        // Without ag.F(view), nothing is shown and returning false leaves the long click
        // unconsumed.
        if (ViewCompat.isAttachedToWindow(view)) {
            int coords[] = new int[2];
            Rect r = new Rect();
            view.getLocationOnScreen(coords);
            view.getWindowVisibleDisplayFrame(r);

            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            // Despite its name, this is the vertical centre of the view in screen coordinates.
            final int screenHeight = coords[1] + height / 2;
            int xOffset = coords[0] + width / 2;
            // Under RTL, START is the right edge, so the horizontal centre is measured from the
            // screen's right side.
            if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                xOffset = displayMetrics.widthPixels - xOffset;
            }

            Toast cheatSheet = CustomToast.makeCustomToast(view.getContext(), text, Toast.LENGTH_SHORT);
            // Views whose centre lies in the upper 75% of the visible frame get the tip just below
            // them. A frame height of 2000 puts the cut at 1500.
            if (screenHeight < Math.round(r.height() * 0.75f)) {
                // Show along the top
                cheatSheet.setGravity(Gravity.TOP | Gravity.START, xOffset, coords[1] + height - r.top);
            } else {
                // Show along the bottom
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.START, xOffset, r.bottom - coords[1] + r.top);
            }
            cheatSheet.show();

            return true;
        }

        return false;
    }

    public static LongClickTipListener attachTo(View targetView, CharSequence tip) {
        LongClickTipListener listener = new LongClickTipListener(tip);
        // Replaces any long click listener already set on the view.
        targetView.setOnLongClickListener(listener);

        return listener;
    }
}
