/*
 * Base activity that, depending on theme attributes, wraps each content layout in a base layout
 * holding a toolbar, either stacked above the content or overlaid on it. setupToolbar wraps the
 * toolbar in a ToolbarHolder, which setTitle and onCreate use to drive a custom title and a home
 * title view, and onCreate installs the toolbar as the support action bar. showMenu builds a
 * MenuPanel once and refills it through onPrepareMenu on each call.
 */
package com.lansavik.cui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansavik.majorui.MajorBaseActivity;
import com.lansavik.cui.toolbar.ToolbarHolder;

@SuppressWarnings("unused")
public abstract class ToolbarActivity extends MajorBaseActivity {

    private ViewGroup contentContainer;
    private Toolbar toolbar;
    private ToolbarHolder toolbarHelper = emptyToolbarState;
    private View.OnClickListener homeClickListener;
    private boolean showHomeTitle = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        TypedArray array = obtainStyledAttributes(R.styleable.CUiTheme);
        // When the theme omits these attributes, the toolbar is shown, it is not overlaid, and the
        // home title is visible.
        boolean windowToolBar = array.getBoolean(R.styleable.CUiTheme_windowToolBar, true);
        boolean toolBarOverlay = array.getBoolean(R.styleable.CUiTheme_toolBarOverlay, false);
        showHomeTitle = array.getBoolean(R.styleable.CUiTheme_showToolBarHomeTitle, true);
        array.recycle();
        if (windowToolBar) {

            int baseLayoutId;
            if (!toolBarOverlay) {
                baseLayoutId = R.layout.cui__layout_base;
            } else {
                baseLayoutId = R.layout.cui__layout_base_overlay;
            }
            super.setContentView(baseLayoutId);
            contentContainer = ButterKnife.findById(this, R.id.base_content);
            toolbar = ButterKnife.findById(this, R.id.base_toolbar);
            setupToolbar(toolbar);
            if (!toolBarOverlay) {
                // The stacked layout keeps only the first child of base_content; inflating then
                // appends the activity's layout, which becomes child 1.
                while (contentContainer.getChildCount() > 1) {
                    contentContainer.removeViewAt(contentContainer.getChildCount() - 1);
                }
            } else {
                // In overlay mode everything is cleared and the toolbar is added back after the
                // content so it draws on top; addView needs the toolbar to have no parent at that
                // point, which holds when it was a child of base_content.
                contentContainer.removeAllViews();
            }
            LayoutInflater.from(this).inflate(layoutResID, contentContainer);
            if (!toolBarOverlay) {
                View contentView = contentContainer.getChildAt(1);
                if (contentView != null) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    // Weight 1 lets the content take the space the first child leaves; the cast
                    // assumes base_content is a LinearLayout.
                    params.weight = 1;
                    contentView.setLayoutParams(params);
                }
            } else {
                contentContainer.addView(toolbar);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        // Created once and reused if setupToolbar runs again. Tapping the home title calls
        // onHomeSelected.
        if (homeClickListener == null) {
            homeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHomeSelected();
                }
            };
        }
        this.toolbar = toolbar;
        toolbarHelper = new ToolbarHolder(this.toolbar);
        TextView title = toolbarHelper.getHomeTitleView();
        if (title != null) {
            title.setVisibility(showHomeTitle ? View.VISIBLE : View.GONE);
            title.setOnClickListener(homeClickListener);
        }
    }

    public ToolbarHolder getToolbarHelper() {
        return toolbarHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolbar is set only by setContentView with a window toolbar or by setupToolbar, so one
        // of them must have run by this point for the toolbar to become the action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // When the holder has its own title view, the action bar's title is hidden so the
            // title is not drawn twice; setTitle pushes the text into the holder instead.
            if (toolbarHelper.getTitleView() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isHomeUpEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayUseLogoEnabled(false);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
                TextView title = toolbarHelper.getHomeTitleView();
                if (title != null) {
                    title.setVisibility(View.GONE);
                }
            }
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(titleId);
        }
    }

    private MenuPanel menuPanel;
    public void showMenu() {
        if (menuPanel == null) {
            // The panel keeps the toolbar it was created with; a later setupToolbar does not reach
            // an existing panel.
            menuPanel = new MenuPanel(this, toolbar);
        }
        menuPanel.show();
    }


    void prepareMenu(Menu menu) {
        onPrepareMenu(menu);
    }

    /**
     * Empty by default, so the panel shows no items unless a subclass adds them to the freshly
     * cleared menu.
     */
    protected void onPrepareMenu(Menu menu) {

    }

    static final ToolbarHolder emptyToolbarState = new ToolbarHolder(null);
}
