/*
 * Binds MyFragment's list, avatar, name, origin text and user panel from a root view and later
 * clears them. Each lookup in the constructor fails if its id is missing, and the typed lookups
 * also fail when the view has the wrong class; the description string names the field in that
 * error. unbind nulls every bound field and the target, so a second call throws
 * IllegalStateException.
 */
package com.lansavik.blockchain.ui.me;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
    protected T target;

    public MyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
        // mUserPanel is declared as a plain View, so the untyped lookup needs no type check.
        target.mUserPanel = Utils.findRequiredView(source, R.id.user_info_panel, "field 'mUserPanel'");
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mAvatar = null;
        target.mName = null;
        target.mFrom = null;
        target.mUserPanel = null;

        this.target = null;
    }
}
