/*
 * Converts density-independent pixels to screen pixels using the display metrics of the given
 * context.
 */
package com.lansavik.baseui.config;

import android.content.Context;
import android.util.TypedValue;

public final class UnitUtils {

    /**
     * Converts dp to pixels with the context's display density, e.g. 15 dp at density 3.0 gives
     * 45 px.
     */
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
