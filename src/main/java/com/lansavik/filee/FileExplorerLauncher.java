/*
 * Starts the file picker for a result and reads back the chosen path, returning null when the
 * picker was cancelled or gave no path.
 */
package com.lansavik.filee;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

public final class FileExplorerLauncher {

    private static FileExplorerLauncher instance;

    public static FileExplorerLauncher getInstance() {
        // Created on first use; later calls return the same instance.
        if (instance == null) {
            instance = new FileExplorerLauncher();
        }
        return instance;
    }

    private FileExplorerLauncher() {
    }

    public void start(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(activity, FileExplorerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The request code is not compared here, so callers check it before calling.
     */
    public String getSelectedPath(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("filePath");
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        }
        return null;
    }
}
