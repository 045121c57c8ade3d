/*
 * Singleton around one InterstitialAd at a time. Builder.build creates or updates the instance
 * with unit ids and a close listener. requestAd starts a load, showAd shows a ready ad or starts a
 * load, and each close starts the next load so an ad is usually waiting. Loads use the application
 * context, so the ad holds no activity.
 */
package com.drabevik.photoframe.controller.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows interstitial ads. One instance, set up by the Builder.
 */
public final class AdController {
    private static AdController instance;

    /** The current interstitial, null until requestAd. */
    public Interstitial interstitial;
    private String[] unitIds;
    private Listener listener;
    /**
     * Number of loads so far; it picks the unit id in turn.
     */
    private int loads;

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Starts loading an interstitial. Each load takes the next unit id; a closed ad is replaced
     * by a new load so the next showAd finds one ready.
     */
    public void requestAd(Activity activity) {
        load(activity.getApplicationContext());
    }

    private void load(final Context context) {
        InterstitialAd ad = new InterstitialAd(context);
        // Rotates through unitIds: with two ids, loads 0, 1 and 2 use ids 0, 1 and 0. The Builder
        // must have set unitIds first.
        ad.setAdUnitId(unitIds[loads++ % unitIds.length]);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (null != listener) {
                    listener.onAdClosed();
                }
                // The reload replaces interstitial, so the ad just shown is dropped and the next
                // showAd can find a fresh one.
                load(context);
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        interstitial = new Interstitial(ad);
    }

    /** Shows a loaded interstitial; otherwise starts a load unless one is running. */
    public void showAd(Activity activity) {
        if (null != interstitial && interstitial.ad.isLoaded()) {
            interstitial.ad.show();
        } else if (null == interstitial || !interstitial.ad.isLoading()) {
            requestAd(activity);
        }
    }

    public static final class Interstitial {
        public final InterstitialAd ad;

        Interstitial(InterstitialAd ad) {
            this.ad = ad;
        }
    }

    public interface Listener {
        void onAdClosed();
    }

    public static final class Builder {
        public String[] unitIds;
        public Listener listener;

        public Builder(Activity activity) {
        }

        /** Sets up the single instance; an interstitial it already holds is kept. */
        public AdController build() {
            if (null == instance) {
                instance = new AdController();
            }
            // Both values replace the previous Builder's, so the last screen to call build owns
            // the listener.
            instance.unitIds = unitIds;
            instance.listener = listener;
            return instance;
        }
    }
}
