/*
 * Holds one RewardedAd at a time for the whole app. Builder.build points the instance at the
 * current activity, the unit ids and one listener that takes both the reward and the close events.
 * loadAd replaces the ad and clears loadFailed, callers poll isAdLoaded and hasLoadFailed, and
 * showAd hands callback to the SDK. A screen that goes away calls release so the static instance
 * stops referring to it.
 */
package com.drabevik.photoframe.controller.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads and shows rewarded ads for locked frames. One instance, set up by the Builder and shared
 * by the browse screens and the editor. A reward comes only from the SDK's callback below.
 */
public final class RewardAdController {
    private static RewardAdController instance;

    /** Receives the reward. */
    public Listener listener;
    /** Receives the close of the ad. */
    public Listener closeListener;
    private Activity activity;
    private String[] unitIds;
    private RewardedAd rewardedAd;
    private boolean loadFailed;
    /**
     * Number of loads so far, used to take the unit ids in turn.
     */
    private int loads;

    /** Handed to the SDK by showAd. */
    final RewardedAdCallback callback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem reward) {
            if (null != listener) {
                listener.onRewardEarned();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            if (null != closeListener) {
                closeListener.onRewardAdClosed();
            }
        }
    };

    public static RewardAdController getInstance() {
        return instance;
    }

    /** Starts loading an ad with the next unit id. */
    public void loadAd() {
        // With three ids, the fourth load uses id 0 again. The ad is built with the stored
        // activity, so build must have run for the current screen.
        final RewardedAd ad = new RewardedAd(activity, unitIds[loads++ % unitIds.length]);
        rewardedAd = ad;
        // Reset on every load, so a failure reported for an earlier ad doesn't mark the new one.
        loadFailed = false;
        ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Only the most recent ad may set the flag; a late failure from an ad that a newer
                // loadAd has replaced is ignored.
                if (ad == rewardedAd) {
                    loadFailed = true;
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return null != rewardedAd && rewardedAd.isLoaded();
    }

    public boolean hasLoadFailed() {
        return loadFailed;
    }

    public void showAd() {
        // Callers check isAdLoaded first: rewardedAd is null until the first loadAd.
        rewardedAd.show(activity, callback);
    }

    /** Drops the listener from both slots it still holds, so a closed screen isn't kept. */
    public void release(Listener screen) {
        // Compared by identity, so a newer screen that has built the controller since keeps its
        // registration.
        if (listener == screen) {
            listener = null;
        }
        if (closeListener == screen) {
            closeListener = null;
        }
    }

    public interface Listener {
        void onRewardAdClosed();

        void onRewardEarned();
    }

    public static final class Builder {
        private final Activity activity;
        public String[] unitIds;
        public Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public RewardAdController build() {
            if (null == instance) {
                instance = new RewardAdController();
            }
            instance.activity = activity;
            instance.unitIds = unitIds;
            instance.listener = listener;
            // The same listener receives both the reward and the close; release later clears
            // whichever slot still holds it.
            instance.closeListener = listener;
            return instance;
        }
    }
}
