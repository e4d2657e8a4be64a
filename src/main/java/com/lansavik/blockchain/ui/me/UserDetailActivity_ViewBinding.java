/*
 * Connects UserDetailActivity's fields and click handlers to a root view and later disconnects
 * them. The constructor fills each field from a required lookup, which fails when the id is
 * missing or the view has the wrong class. It also attaches debouncing click listeners that call
 * onCheckId, onCheckESign and the View overload of onLoginOut. The three clickable views are kept
 * here so unbind can remove their listeners. unbind nulls the fields, then the listeners, then the
 * target, so a second call throws IllegalStateException.
 */
package com.lansavik.blockchain.ui.me;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.view.LabelEditLayout;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
    protected T target;

    /**
     * These are held only so that unbind can detach the listeners set in the constructor.
     */
    private View idCheckView;
    private View eSignCheckView;
    private View logoutView;

    public UserDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mAvatarPanel = Utils.findRequiredViewAsType(source, R.id.avatar_panel, "field 'mAvatarPanel'", LabelEditLayout.class);
        target.mNickPanel = Utils.findRequiredViewAsType(source, R.id.nickname_panel, "field 'mNickPanel'", LabelEditLayout.class);
        target.mCreditsPanel = Utils.findRequiredViewAsType(source, R.id.credits_panel, "field 'mCreditsPanel'", LabelEditLayout.class);
        target.mIdPanel = Utils.findRequiredViewAsType(source, R.id.id_panel, "field 'mIdPanel'", LabelEditLayout.class);
        target.mESignPanel = Utils.findRequiredViewAsType(source, R.id.e_sign_panel, "field 'mESignPanel'", LabelEditLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
        target.mCredits = Utils.findRequiredViewAsType(source, R.id.credits, "field 'mCredits'", TextView.class);
        target.mIdCheckText = Utils.findRequiredViewAsType(source, R.id.id_check_text, "field 'mIdCheckText'", TextView.class);
        target.mESignCheckText = Utils.findRequiredViewAsType(source, R.id.e_sign_text, "field 'mESignCheckText'", TextView.class);

        View view;
        // One lookup serves both the mIdCheck field and its click handler; castView then checks
        // the type, and the description string names both in any error.
        view = Utils.findRequiredView(source, R.id.id_check, "field 'mIdCheck' and method 'onCheckId'");
        target.mIdCheck = Utils.castView(view, R.id.id_check, "field 'mIdCheck'", Button.class);
        idCheckView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its posted re-enable
        // runs, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckId(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.e_sign, "field 'mESignCheck' and method 'onCheckESign'");
        target.mESignCheck = Utils.castView(view, R.id.e_sign, "field 'mESignCheck'", Button.class);
        eSignCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckESign(clickedView);
            }
        });
        // The logout view has no field in the activity, so it is looked up untyped and kept only
        // here.
        logoutView = Utils.findRequiredView(source, R.id.login_out, "method 'onLoginOut'");
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // This calls the View overload of onLoginOut, not the LogoutEvent overload.
                target.onLoginOut(clickedView);
            }
        });
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatarPanel = null;
        target.mNickPanel = null;
        target.mCreditsPanel = null;
        target.mIdPanel = null;
        target.mESignPanel = null;

        target.mAvatar = null;
        target.mNickname = null;
        target.mCredits = null;
        target.mIdCheckText = null;
        target.mESignCheckText = null;
        target.mIdCheck = null;
        target.mESignCheck = null;

        // Each listener holds target, so removing the listeners stops the views from keeping or
        // calling the activity after unbind.
        idCheckView.setOnClickListener(null);
        idCheckView = null;
        eSignCheckView.setOnClickListener(null);
        eSignCheckView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        this.target = null;
    }
}
