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

        void showProgress(String title, int progress);

        void showDocument(DocumentImages document);

        void showStatus(int code, String path);

        void showMessage(String message);
    }

    /**
     * The JPG and PDF locations are resolved per document. loadDocument fetches the document, and
     * the save methods download its JPG or PDF to those locations.
     */
    interface Presenter extends Attachable {
        File getPdfFile(DocumentImages document);
        File getJpgFile(DocumentImages document);
        void saveJpg(DocumentImages document);
        void loadDocument(String fileId);
        void savePdf(DocumentImages document);
    }

}
