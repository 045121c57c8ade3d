/*
 * Singleton that fills containers with ads on request. loadAd and loadBanner replace the
 * container's content with a new AdView on the shared banner unit. loadNativeAd builds a
 * headline-only native view once the ad arrives, and showInterstitial hands off to AdController.
 */
package com.drabevik.photoframe.controller.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts ads into the containers of dialogs, the share screen and list rows.
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** A banner in the container: type 222 is the box of the dialogs, anything else a banner. */
    public void loadAd(Context context, LinearLayout container, int type) {
        loadBanner(context, container, type == 222 ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
    }

    /**
     * Clearing the container first means a second call swaps in a fresh banner instead of stacking
     * two; the view is added before the load, so it shows the ad as soon as it arrives.
     */
    void loadBanner(Context context, ViewGroup container, AdSize size) {
        AdView adView = new AdView(context);
        adView.setAdSize(size);
        adView.setAdUnitId(AdConfig.getInstance().bannerUnitId);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a native ad and shows its headline in the list row's container once it arrives. */
    public void loadNativeAd(final Context context, final LinearLayout container, int type) {
        new AdLoader.Builder(context, AdConfig.getInstance().nativeUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Runs only when the ad arrives, after loadNativeAd has returned; the
                        // container keeps what it held until then.
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        TextView headline = new TextView(context);
                        headline.setText(ad.getHeadline());
                        adView.addView(headline);
                        // The headline is registered on the UnifiedNativeAdView as its headline
                        // asset before the ad is attached to the view.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(ad);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial, as AdController.showAd does. */
    public void showInterstitial(Activity activity) {
        AdController.getInstance().showAd(activity);
    }
}
