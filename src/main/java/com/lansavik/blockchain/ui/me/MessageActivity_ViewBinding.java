/*
 * Binds MessageActivity's mLoading view from a root view and later clears it. The constructor
 * looks up R.id.list and fails if that view is missing or is not a SimpleViewWithLoadingState.
 * unbind clears the field and the target, so a second call throws IllegalStateException.
 */
package com.lansavik.blockchain.ui.me;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    protected T target;

    public MessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mLoading = Utils.findRequiredViewAsType(source, R.id.list, "field 'mLoading'", SimpleViewWithLoadingState.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoading = null;

        this.target = null;
    }
}
