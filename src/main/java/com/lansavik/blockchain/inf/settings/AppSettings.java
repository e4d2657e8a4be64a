/*
 * Persists one integer, the launch state, in the private settings preferences. init must run
 * before the getter or the setter.
 */
package com.lansavik.blockchain.inf.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings; the launch state is 1000 once the guide has been seen.
 */
public final class AppSettings {
    private static final AppSettings instance = new AppSettings();

    private SharedPreferences prefs;

    public static AppSettings getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public int getLaunchState() {
        // 0 means nothing has been stored yet.
        return prefs.getInt("launch_state", 0);
    }

    public void setLaunchState(int state) {
        prefs.edit().putInt("launch_state", state).apply();
    }
}
