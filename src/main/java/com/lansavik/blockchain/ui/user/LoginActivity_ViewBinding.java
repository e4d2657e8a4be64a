/*
 * Binds the phone, password and login views of a LoginActivity and wires the login button to
 * onLogin through a debouncing listener. The login view is also kept in its own field, so unbind
 * can remove that listener after nulling the target's fields.
 */
package com.lansavik.blockchain.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.view.LabelEditLayout;

/** @noinspection ALL*/
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginView;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", LabelEditLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", LabelEditLayout.class);
    View view;
    // A single lookup serves both the field and the click binding. castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLogin'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhone = null;
    target.mPassword = null;
    target.mLogin = null;

    // Clearing the listener means the view no longer refers to the target through the anonymous
    // listener class.
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
