/*
 * Wraps an Activity and, when constructed, resolves the ViewGroup that holds its content.
 */
package com.lansavik.baseui.view;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 
 * activity 封装帮助类，持有 activity 的内容视图
 * 
 */
public class ActivityDecorHelper {
    private Activity activity;
    private ViewGroup contentView;
    private boolean attached = false;

    public ActivityDecorHelper(Activity activity) {
        this.activity = activity;
        setContentView(null);
    }

    /**
     * A null argument falls back to the window's android.R.id.content view, or to the decor view
     * itself if that id is absent; the Activity must already have a window.
     */
    private void setContentView(ViewGroup view) {
        if (view != null) {
            contentView = view;
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            if (contentView == null) {
                contentView = decorView;
            }
        }
    }

}
