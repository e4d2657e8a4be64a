/*
 * Binds BrandedDetailActivity's picture and its JPG and PDF download buttons to the views with ids
 * pic, down_jpg and down_pdf. Unbind sets all three back to null.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lansavik.blockchain.R;

public class BrandedDetailActivity_ViewBinding<T extends BrandedDetailActivity> implements Unbinder {
    protected T target;

    public BrandedDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing or has the wrong type, so the layout must
        // contain all three.
        target.mPic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
        target.mDownJPG = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.down_jpg, "field 'mDownJPG'", Button.class);
        target.mDownPDF = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.down_pdf, "field 'mDownPDF'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPic = null;
        target.mDownJPG = null;
        target.mDownPDF = null;
        this.target = null;
    }
}
