/*
 * Pairs the file picker's view with its presenter: the view receives its presenter, supplies a
 * lifecycle transformer for streams and shows loading, file lists and load completion, while the
 * presenter opens directories.
 */
package com.lansavik.filee;

import com.lansavik.core.lifecycle.Attachable;
import com.lansavik.core.lifecycle.BasePresenter;

import java.io.File;
import java.util.List;

public interface FileExplorerContract {

    interface FileExplorerView extends BasePresenter<FileExplorerPresenter> {

        <T> com.trello.rxlifecycle.LifecycleTransformer<T> newPromise();

        void showFiles(File dir, List<FileItem> files);

        void onLoadFinished(boolean error);

        void showLoading();
    }

    interface FileExplorerPresenter extends Attachable {

        void openDirectory(File dir);
    }
}
