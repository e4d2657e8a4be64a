/*
 * Binds the five annotated views of an IdVerifyActivity from a layout and clears them again. The
 * constructor looks up each view by id and type and stores it in the target's field. unbind nulls
 * those fields and drops the target; a second unbind throws IllegalStateException.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.view.LabelEditLayout;

/** @noinspection ALL*/
public class IdVerifyActivity_ViewBinding<T extends IdVerifyActivity> implements Unbinder {
  protected T target;

  public IdVerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", LabelEditLayout.class);
    target.mIdCode = Utils.findRequiredViewAsType(source, R.id.id_code, "field 'mIdCode'", LabelEditLayout.class);
    target.mIdFront = Utils.findRequiredViewAsType(source, R.id.id_front, "field 'mIdFront'", ImageView.class);
    target.mIdBack = Utils.findRequiredViewAsType(source, R.id.id_back, "field 'mIdBack'", ImageView.class);
    target.mApply = Utils.findRequiredViewAsType(source, R.id.next, "field 'mApply'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mIdCode = null;
    target.mIdFront = null;
    target.mIdBack = null;
    target.mApply = null;

    this.target = null;
  }
}
