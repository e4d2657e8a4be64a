/*
 * Combines a persisted login flag with an in-memory status record. The flag lives in the private
 * login preferences, while the status is lost when the process ends. init must run before
 * isLoggedIn or setLoggedIn. logout resets both and clears ProfileStorage, so that store must be
 * initialised too.
 */
package com.lansavik.blockchain.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.model.RealNameStatus;

/**
 * Logged-in state, kept across restarts, and the user's last known real-name status.
 */
public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private SharedPreferences prefs;
    /**
     * Set by BasePresenter after each user info load, and logout sets it back to null.
     */
    private RealNameStatus realNameStatus;

    public static LoginManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // apply writes in the background, but the in-memory preferences hold the new value at
        // once, so isLoggedIn sees it immediately.
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    /**
     * May be null until the user info has been loaded.
     */
    public RealNameStatus getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(RealNameStatus status) {
        realNameStatus = status;
    }

    /**
     * Never null: an empty status until the user info has been loaded.
     */
    public RealNameStatus getUser() {
        // The empty status is a new object on each call and is not stored, so changes made to it
        // are lost.
        return realNameStatus != null ? realNameStatus : new RealNameStatus();
    }

    public void logout() {
        setLoggedIn(false);
        realNameStatus = null;
        ProfileStorage.getInstance().clear();
    }
}
