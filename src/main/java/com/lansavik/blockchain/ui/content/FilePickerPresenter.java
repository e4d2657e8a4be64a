/*
 * Opens a file browser through FileExplorerLauncher and, on the next activity result, asks the
 * launcher for the chosen path. A non-empty path is delivered without a rename, so the activity
 * opens it directly. Any other result, whatever its request code, is reported as a cancel.
 */
package com.lansavik.blockchain.ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lansavik.filee.FileExplorerLauncher;

import java.io.File;

public class FilePickerPresenter implements ContentContract.Presenter {

    private ContentContract.View2 view;

    public FilePickerPresenter(ContentContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start(Bundle savedState) {
        // The host activity is cast to FragmentActivity, so this presenter needs a host of that
        // kind.
        FileExplorerLauncher.getInstance().start((FragmentActivity) view.getActivity(), 31528);
        view.showLoading();
    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        String path = FileExplorerLauncher.getInstance().getSelectedPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            view.deliverFile(new File(path), false);
            view.onResult(false, null);
            return true;
        }

        view.onResult(true, new RuntimeException("User canceled"));

        return false;
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }
}
