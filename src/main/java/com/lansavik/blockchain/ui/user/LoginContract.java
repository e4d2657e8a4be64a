/*
 * Pairs a presenter that logs in with a name and password with a view that receives an integer
 * result.
 */
package com.lansavik.blockchain.ui.user;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

public interface LoginContract {

    interface Presenter extends Attachable {
        void login(String name, String password);
    }

    interface View2 extends LifecyclePresenter<Presenter> {
        void onResult(int result);
    }
}
