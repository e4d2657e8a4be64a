/*
 * Splits the upload screen's view into credit, result and file parts, each tied to the same
 * Presenter, and combines them in FullView together with showChooser. The Presenter picks a file,
 * receives the activity result, loads credits and uploads a path.
 */
package com.lansavik.blockchain.ui.branded;

import android.app.Activity;
import android.content.Intent;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.BasePresenter;
import com.lansavik.core.lifecycle.presenter.LifecyclePresenter;
import com.lansavik.blockchain.model.Points;

import java.io.File;

public interface UploadContract {

    interface FullView extends LifecyclePresenter<Presenter>, FileView, UploadResultView, CreditsView {
        void showChooser();
    }

    interface CreditsView extends BasePresenter<Presenter> {
        void showCredits(Points credits);
    }

    interface UploadResultView extends BasePresenter<Presenter> {
        void showResult(int status);
    }

    interface FileView extends BasePresenter<Presenter> {
        void showFile(File file);
    }

    interface Presenter extends Attachable {

        void pickFile(Activity activity);
        /**
         * Returns true only when the result carried a file path that was taken.
         */
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
        void loadCredits();
        void uploadFile(String path);
    }
}
