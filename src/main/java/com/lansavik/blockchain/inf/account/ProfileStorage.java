/*
 * Wraps the private profile preferences behind typed getters and setters for the token, its time,
 * the profile JSON and the ticket. init must run before any other call, since each one reads
 * prefs.
 */
package com.lansavik.blockchain.inf.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's stored values: token and its time, the profile JSON and the login ticket.
 */
public final class ProfileStorage {
    private static final ProfileStorage instance = new ProfileStorage();

    private SharedPreferences prefs;

    public static ProfileStorage getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Null when no token has been stored, or after clear.
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public void setTokenTime(long time) {
        prefs.edit().putLong("token_time", time).apply();
    }

    public String getProfileJson() {
        return prefs.getString("profile", null);
    }

    public void setProfileJson(String json) {
        prefs.edit().putString("profile", json).apply();
    }

    /**
     * The login answer's msg is the ticket that getStp hands to the re-login.
     */
    public void setMsg(String msg) {
        // Saved under the same key that getStp reads.
        prefs.edit().putString("stp", msg).apply();
    }

    public String getStp() {
        return prefs.getString("stp", null);
    }

    public void clear() {
        // Removes every value in this store, token and ticket included. LoginManager.logout calls
        // it.
        prefs.edit().clear().apply();
    }
}
