/*
 * Application subclass that publishes itself through a static field in onCreate, so code without a
 * Context, such as the caches, tasks and preferences, can reach it. On start it opens the
 * app_prefs store behind AppPreferences, gives the install a random id once and starts
 * OASyncService. AppPreferences keeps the interstitial counter, the per-frame unlocks and the
 * full-image URL rule; Caches holds the frame sizes and clears Glide's memory cache.
 */
package com.drabevik.photoframe.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.OASyncService;
import com.drabevik.photoframe.util.PrefManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application: holds the preferences (action counter, unlocks, frame URLs) and the caches.
 */
public class GlobalApplication extends Application {
    private static GlobalApplication instance;

    private AppPreferences appPreferences;
    private final Caches caches = new Caches();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getInstance and getContext return null only before
        // onCreate.
        instance = this;
        appPreferences = new AppPreferences(getSharedPreferences("app_prefs", MODE_PRIVATE));

        PrefManager prefManager = PrefManager.getInstance(this);
        // The id is written only when absent, so it stays the same across launches until the app
        // data is cleared.
        if (prefManager.getString("USER_UNIQUE_ID") == null) {
            prefManager.putString("USER_UNIQUE_ID", UUID.randomUUID().toString());
        }
        // The install report; the service sends it only until it has once succeeded (FIRST_RUN).
        try {
            startService(new Intent(this, OASyncService.class));
        } catch (IllegalStateException e) {
            // not allowed while the app is in the background; the next start tries again
        }
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public Caches getCaches() {
        return caches;
    }

    public static final class AppPreferences {
        private final SharedPreferences prefs;

        AppPreferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Counted actions since the last interstitial.
         */
        public int getActionCount() {
            return prefs.getInt("action_count", 0);
        }

        public void resetActionCount() {
            prefs.edit().putInt("action_count", 0).apply();
        }

        public void incrementActionCount() {
            // Reads the stored count and writes it back one higher; apply() writes to disk later,
            // but SharedPreferences updates its in-memory value at once, so the next
            // getActionCount already sees the new count.
            prefs.edit().putInt("action_count", getActionCount() + 1).apply();
        }

        public void saveUnlockedFrame(Frame frame) {
            // Keyed by frame id, so id 12 is stored as "unlocked_12"; JsonParseTask reads it back
            // through isUnlocked each time it rebuilds the catalogue.
            prefs.edit().putBoolean("unlocked_" + frame.getId(), true).apply();
        }

        public boolean isUnlocked(Frame frame) {
            return prefs.getBoolean("unlocked_" + frame.getId(), false);
        }

        /**
         * The URL of the frame's full image, which is also its cache key. A thumb frame's imageUrl
         * names its preview ("x_thumb.png"); the full image is "x.png".
         */
        public String getFrameImageUrl(Frame frame) {
            // replace changes every "_thumb." in the string: "a/b_thumb.png" becomes "a/b.png". A
            // frame that is not a thumb keeps its URL unchanged.
            return frame.isThumb() ? frame.getImageUrl().replace("_thumb.", ".") : frame.getImageUrl();
        }
    }

    public static final class Caches {
        /**
         * Decoded sizes of the frames LocalImageFetcher read, by LocalImageSource key.
         */
        public final Map<String, Pair<Integer, Integer>> sizeCache = new ConcurrentHashMap<String, Pair<Integer, Integer>>();

        /**
         * Frees the decoded images Glide keeps in memory; sizeCache stays, because Glide's disk
         * cache can serve a frame again without LocalImageFetcher.
         */
        public void clear() {
            Glide.get(instance).clearMemory();
        }
    }
}
