package com.lansavik.blockchain.ui.branded;

import com.lansavik.core.lifecycle.presenter.ContextProvider;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;
import com.lansavik.blockchain.base.BaseView;
import com.lansavik.blockchain.model.VerificationStatus;
import com.lansavik.blockchain.ui.FileCallbacks.FileAcceptor;
import com.lansavik.blockchain.ui.FileCallbacks.FileUriCallbacks;

import java.util.List;

/**
 * Contract for the list of certified files, which also accepts files through FileCallbacks.
 */
public interface PlanContract {

    interface View2 extends LifecyclePresenter<Presenter>, ContextProvider, BaseView, FileAcceptor<Presenter> {
        void showFiles(List<VerificationStatus> files);
    }

    interface Presenter extends FileUriCallbacks {

        /**
         * page is the one-based page of the list to load.
         */
        void loadPage(int page);
    }
}
