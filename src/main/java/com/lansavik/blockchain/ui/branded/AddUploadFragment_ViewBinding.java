/*
 * Wires AddUploadFragment's icon field to the view with id icon in the given root, and sets it
 * back to null on unbind, which may run only once.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lansavik.blockchain.R;

public class AddUploadFragment_ViewBinding<T extends AddUploadFragment> implements Unbinder {
    protected T target;

    public AddUploadFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if no such view exists, naming field 'mIcon' in the message.
        target.mIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcon = null;
        this.target = null;
    }
}
