package com.lansavik.blockchain.ui.branded;

import com.lansavik.core.lifecycle.presenter.ContextProvider;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;
import com.lansavik.blockchain.base.BaseView;
import com.lansavik.blockchain.model.VerificationStatus;
import com.lansavik.blockchain.ui.FileCallbacks.FileAcceptor;
import com.lansavik.blockchain.ui.FileCallbacks.FileUriCallbacks;

import java.util.List;

/**
 * Contract for the plan screen, which also accepts files through FileCallbacks.
 */
public interface PlanContract {

    interface View2 extends LifecyclePresenter<Presenter>, ContextProvider, BaseView, FileAcceptor<Presenter> {
        void showPlans(List<VerificationStatus> plans);
    }

    interface Presenter extends FileUriCallbacks {

        /**
         * methodId selects the pay method to use.
         */
        void selectPayMethod(int methodId);
    }
}
