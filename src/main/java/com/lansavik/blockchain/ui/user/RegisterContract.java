/*
 * Pairs a presenter that registers with a phone, verification code, nickname and password with a
 * view that receives an integer result.
 */
package com.lansavik.blockchain.ui.user;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

public interface RegisterContract {
    interface Presenter extends Attachable {
        void register(String phone, String verifyCode, String nickname, String password);
    }

    interface View2 extends LifecyclePresenter<Presenter> {
        void onResult(int result);
    }
}
