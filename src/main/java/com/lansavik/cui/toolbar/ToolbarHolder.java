/*
 * Wraps a Toolbar and looks up its title panel, title text and home-title text once, in the
 * constructor, and also keeps the toolbar's navigation icon; the title setters then write through
 * to the cached title view.
 */
package com.lansavik.cui.toolbar;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansavik.cui.R;

/**
 * 工具栏快捷访问
 */
public class ToolbarHolder {

    private Toolbar toolbar;

    private Drawable navigationIcon;

    private LinearLayout titlePanel;
    private TextView titleView;
    private TextView homeTitleView;

    /**
     * 构造函数
     * @param toolbar 工具栏
     */
    @SuppressLint("PrivateResource")
    public ToolbarHolder(Toolbar toolbar) {
        super();
        this.toolbar = toolbar;
        // With a null toolbar every view field stays null, which is why both setters check
        // titleView first.
        if (toolbar != null) {
            titlePanel = ButterKnife.findById(toolbar, R.id.base_title_panel);
            // The title is searched inside the title panel, not the whole toolbar, so the panel
            // itself must hold R.id.base_title.
            titleView = ButterKnife.findById(titlePanel, R.id.base_title);
            homeTitleView = ButterKnife.findById(toolbar, R.id.base_home_title);
            navigationIcon = toolbar.getNavigationIcon();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getHomeTitleView() {
        return homeTitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * 设置标题
     * @param resId 标题资源ID
     */
    public void setTitle(int resId) {
        if (titleView != null)
            titleView.setText(resId);
    }

}
