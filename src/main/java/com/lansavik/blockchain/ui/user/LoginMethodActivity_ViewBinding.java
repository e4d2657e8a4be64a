/*
 * Binds the login button and the three social-login views of a LoginMethodActivity, and clears
 * them on unbind. Only the button is type-checked; the other three are taken as plain views. A
 * second unbind throws IllegalStateException.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class LoginMethodActivity_ViewBinding<T extends LoginMethodActivity> implements Unbinder {
  protected T target;

  public LoginMethodActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
    target.mWechat = Utils.findRequiredView(source, R.id.wechat, "field 'mWechat'");
    target.mQQ = Utils.findRequiredView(source, R.id.qq, "field 'mQQ'");
    target.mSina = Utils.findRequiredView(source, R.id.sina, "field 'mSina'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogin = null;
    target.mWechat = null;
    target.mQQ = null;
    target.mSina = null;

    this.target = null;
  }
}
