/*
 * Binds a SignatureActivity's panel, drawing view and two buttons from a root view by id; unbind
 * clears these fields and throws IllegalStateException if called again after clearing.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.lansavik.blockchain.R;
import com.rm.freedrawview.FreeDrawView;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  protected T target;

  public SignatureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mDrawPanel is looked up as a plain View, while the others are checked against their declared
    // types; a missing id throws.
    target.mDrawPanel = butterknife.internal.Utils.findRequiredView(source, R.id.e_sign_panel, "field 'mDrawPanel'");
    target.mDrawView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.e_sign, "field 'mDrawView'", FreeDrawView.class);
    target.mClear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", Button.class);
    target.mSave = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawPanel = null;
    target.mDrawView = null;
    target.mClear = null;
    target.mSave = null;
    this.target = null;
  }
}
