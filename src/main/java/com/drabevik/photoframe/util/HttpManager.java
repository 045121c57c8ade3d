/*
 * Lazily creates one shared instance holding an OkHttpClient and keeps the application context, so
 * an activity passed in is not retained. getInstance is synchronized, so concurrent first calls
 * build only one instance.
 */
package com.drabevik.photoframe.util;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The app's one HTTP client.
 */
public final class HttpManager {
    private static HttpManager instance;

    public final Context context;
    public final OkHttpClient client = new OkHttpClient();

    private HttpManager(Context context) {
        this.context = context;
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager(context.getApplicationContext());
        }
        return instance;
    }
}
