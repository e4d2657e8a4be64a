/*
 * Pairs a presenter that uploads a real name, ID number and front and back image paths with a view
 * that gets an integer result and supplies a Context.
 */
package com.lansavik.blockchain.ui.user;

import android.content.Context;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;

public interface IdCardContract {
    interface Presenter extends Attachable {
        void uploadIdCard(String realname, String idCard, String idFront, String idBack);
    }

    interface View2 extends LifecyclePresenter<Presenter> {
        void onUploadResult(int result);

        Context getContext();
    }
}
