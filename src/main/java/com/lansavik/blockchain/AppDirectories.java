/*
 * Gives shared access to the app's external files, cache and pictures folders, creating each
 * folder when it is asked for. init must be called first, since every getter reads the application
 * context it stores.
 */
package com.lansavik.blockchain;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, made on demand.
 */
public final class AppDirectories {
    private static final AppDirectories instance = new AppDirectories();

    private Context context;

    public static AppDirectories getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public File getDirectory() {
        return make(context.getExternalFilesDir(null));
    }

    public File getCacheDir() {
        return make(context.getExternalCacheDir());
    }

    public File getSaveDir() {
        return make(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static File make(File dir) {
        // mkdirs leaves an existing folder as it is, so repeated calls return the same folder.
        dir.mkdirs();
        return dir;
    }
}
