/*
 * Ties one activity to one ad holder, so a screen gets a smart banner from AdManager in two calls:
 * setAdHolder first, then loadAd.
 */
package com.drabevik.photoframe.controller.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

/**
 * Puts a banner into a screen's ad holder.
 */
public final class AdBannerManager {
    private final Activity activity;
    private ViewGroup adHolder;

    public AdBannerManager(Activity activity) {
        this.activity = activity;
    }

    public void setAdHolder(View adHolder) {
        // The holder must be a ViewGroup or the cast throws; calling loadAd before this call
        // passes a null holder.
        this.adHolder = (ViewGroup) adHolder;
    }

    public void loadAd() {
        AdManager.getInstance().loadBanner(activity, adHolder, AdSize.SMART_BANNER);
    }
}
