/*
 * Renders a menu as a row of text buttons at the right end of a toolbar. show clears a
 * MenuBuilder, lets the host activity fill it through prepareMenu, then rebuilds one
 * MenuPositionView per item in a container attached to the toolbar. Each view stores its item
 * index, and the one shared click listener maps that index back to the item and forwards it to the
 * host's onOptionsItemSelected. Container, menu and listener are created lazily on the first show
 * and reused afterwards.
 */
package com.lansavik.cui;

import android.support.v4.widget.TextViewCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lansavik.cui.toolbar.menu.MenuPositionView;

public class MenuPanel {

    private Toolbar toolbar;
    private ToolbarActivity host;
    private LinearLayoutCompat menuContainer;
    private MenuBuilder menu;
    private MenuItemClickListener itemClickListener;

    public MenuPanel(ToolbarActivity host, Toolbar toolbar) {
        this.toolbar = toolbar;
        this.host = host;
    }

    public void ensureInitialized() {
        if (menuContainer == null) {
            // Inflating with the toolbar as parent but without attaching gives the container
            // Toolbar.LayoutParams, which populateMenu casts when it first adds the container to
            // the toolbar.
            menuContainer = (LinearLayoutCompat) LayoutInflater.from(host).inflate(R.layout.cui__menus_panel, toolbar, false);
            menu = new MenuBuilder(host);
            itemClickListener = new MenuItemClickListener();
        }
    }

    public void show() {
        ensureInitialized();
        menu.clear();
        host.prepareMenu(menu);
        populateMenu();
    }

    private void populateMenu() {
        // Item views from the previous show are dropped here, so repeated calls rebuild the row
        // rather than append to it.
        menuContainer.removeAllViews();
        ViewParent parent = menuContainer.getParent();
        // A view can have only one parent, so a container that was moved under some other parent
        // is detached first and then added back to the toolbar below.
        if (parent != null && parent != toolbar) {
            ((ViewGroup) parent).removeView(menuContainer);
        }
        if (menuContainer.getParent() == null) {
            ((Toolbar.LayoutParams) menuContainer.getLayoutParams()).gravity = Gravity.RIGHT;
            toolbar.addView(menuContainer);
        }
        int size = menu.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                MenuPositionView itemView = new MenuPositionView(host);
                TextViewCompat.setTextAppearance(itemView, R.style.MjToolbar_CUI_Menu);
                LinearLayoutCompat.LayoutParams p = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.CENTER_VERTICAL;
                itemView.setLayoutParams(p);
                itemView.setBackground(android.support.v4.content.ContextCompat.getDrawable(host,R.drawable.bg_menu_item));
                itemView.setText(item.getTitle());
                // This index matches menu.getItem(i) until the next show clears and refills the
                // menu, which also rebuilds these views.
                itemView.setMenuPosition(i);
                itemView.setOnClickListener(itemClickListener);
                itemView.setEnabled(item.isEnabled());
                menuContainer.addView(itemView);
            }

        }


    }

    private class MenuItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof MenuPositionView) {
                MenuPositionView mpv = (MenuPositionView) v;
                MenuItem item = menu.getItem(mpv.menuPosition);
                host.onOptionsItemSelected(item);
            }
        }
    }
}
