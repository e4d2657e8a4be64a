/*
 * Reports whether the device has a connected active network, and answers true whenever there is no
 * way to ask.
 */
package com.lansavik.general.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * A null context (RetrofitClient.init not called yet) counts as available, so the cache
     * interceptor does not force cached answers when nothing is known.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, shown as null info, counts as offline, and so does an active network
        // that is not yet connected.
        return info != null && info.isConnected();
    }
}
