/*
 * Binds the activity's four annotated view fields from a source view and clears them again on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.lansavik.filee;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class FileExplorerActivity_ViewBinding<T extends FileExplorerActivity> implements Unbinder {

    protected T target;

    public FileExplorerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout that lacks one of these ids fails here with a
        // message naming the field.
        target.mLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list, "field 'mLoading'", SimpleViewWithLoadingState.class);
        target.mBottom = butterknife.internal.Utils.findRequiredView(source, R.id.bottom_panel, "field 'mBottom'");
        target.mSelectedPath = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_path, "field 'mSelectedPath'", TextView.class);
        target.mSelectedLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.label, "field 'mSelectedLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoading = null;
        target.mBottom = null;
        target.mSelectedPath = null;
        target.mSelectedLabel = null;
        // Clearing target is what lets a later unbind detect the repeated call.
        this.target = null;
    }
}
