package com.lansavik.blockchain.ui.branded;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;
import com.lansavik.blockchain.model.DocumentImages;

import java.io.File;

/**
 * Contract between the file storage screen and its presenter.
 */
public interface FileStorageContract {

    interface View2 extends LifecyclePresenter<Presenter> {

        void showPath(String path, int msgCode);

        void showDocument(DocumentImages document);

        void showStatus(int code, String status);

        void showMessage(String message);
    }

    /**
     * Cache and share locations are resolved per document. Save, create and delete act on the same
     * storage.
     */
    interface Presenter extends Attachable {
        File getCacheFile(DocumentImages document);
        File getShareFile(DocumentImages document);
        void saveFile(DocumentImages document);
        void createFile(String name);
        void deleteFile(DocumentImages document);
    }

}
