/*
 * A text view that centres its text vertically and carries a public, settable integer menu
 * position for whoever builds the menu.
 */
package com.lansavik.cui.toolbar.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 菜单位置视图
 */
public class MenuPositionView extends AppCompatTextView {

    public int menuPosition;

    public MenuPositionView(Context context) {
        this(context, null);
    }

    public MenuPositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the gravity is applied however the view is created.
     */
    public MenuPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setMenuPosition(int position) {
        menuPosition = position;
    }
}
