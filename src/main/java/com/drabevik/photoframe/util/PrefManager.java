/*
 * Wraps one private SharedPreferences file in a lazily created singleton built from the
 * application context. getInstance is synchronized, so only one instance is made. Reads return
 * false or null for missing keys. Writes use apply, which updates memory at once and saves to disk
 * in the background, so a read right after a put already sees the new value.
 */
package com.drabevik.photoframe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install-wide settings such as FIRST_RUN and USER_UNIQUE_ID.
 */
public final class PrefManager {
    private static PrefManager instance;

    private final SharedPreferences prefs;

    private PrefManager(Context context) {
        prefs = context.getSharedPreferences("install_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
