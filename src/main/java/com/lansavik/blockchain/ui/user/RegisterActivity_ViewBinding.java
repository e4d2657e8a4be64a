/*
 * Binds a RegisterActivity's fields to views found by id in a root view, and routes clicks on the
 * next and rule views to the activity's handlers. The constructor fills the fields; unbind clears
 * them along with the listeners. unbind may be called only once, because a second call throws
 * IllegalStateException.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.view.LabelEditLayout;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener; the same view is also bound to mRegister.
   */
  private View nextView;

  private View ruleView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // and the field types must agree.
    target.mPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", LabelEditLayout.class);
    target.mVerify = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verify, "field 'mVerify'", LabelEditLayout.class);
    target.mNickname = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", LabelEditLayout.class);
    target.mPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", LabelEditLayout.class);
    target.mPasswordConfirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mPasswordConfirm'", LabelEditLayout.class);
    target.mAgree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.agree, "field 'mAgree'", CheckBox.class);
    target.mSendVerify = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verify_send, "field 'mSendVerify'", Button.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.next, "field 'mRegister' and method 'onRegisterClick'");
    target.mRegister = butterknife.internal.Utils.castView(view, R.id.next, "field 'mRegister'", Button.class);
    nextView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onRegisterClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rule, "method 'onRuleClick'");
    ruleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRuleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared last, which makes the null check above the guard against a second unbind.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhone = null;
    target.mVerify = null;
    target.mNickname = null;
    target.mPassword = null;
    target.mPasswordConfirm = null;
    target.mAgree = null;
    target.mSendVerify = null;
    target.mRegister = null;
    nextView.setOnClickListener(null);
    nextView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    this.target = null;
  }
}
