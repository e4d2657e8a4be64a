/*
 * A ColorDrawable that reports one fixed size as both its intrinsic width and height, so code
 * reading those values, such as a divider, gets that thickness.
 */
package com.lansavik.majorui.view;

import android.graphics.drawable.ColorDrawable;

/**
 * 类说明：
 * 1. 带尺寸的 ColorDrawable 继承自 {@link android.graphics.drawable.ColorDrawable}
 */
public class SizedColorDrawable extends ColorDrawable {

    private int size = 1;

    public SizedColorDrawable(int color, int size) {
        super(color);
        this.size = size;
    }

    public SizedColorDrawable(int color, boolean dpmode) {
        super(color);
        // When dpmode is set, the size comes from DisplayUtil.dpToPx(1.0F); otherwise it is 1.
        if (dpmode)
            this.size = com.lansavik.general.util.DisplayUtil.dpToPx(1.0F);
        else
            this.size = 1;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
