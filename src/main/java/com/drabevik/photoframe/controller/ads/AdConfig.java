/*
 * One shared set of AdMob unit ids, read by the controllers: AdController and RewardAdController
 * cycle through the arrays, and AdManager uses the banner and native ids.
 */
package com.drabevik.photoframe.controller.ads;

/**
 * AdMob unit ids. These are Google's public test units, which never pay out.
 */
public final class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public String[] rewardUnitIds = {"ca-app-pub-3940256099942544/5224354917"};
    public String[] interstitialUnitIds = {"ca-app-pub-3940256099942544/1033173712"};
    public String bannerUnitId = "ca-app-pub-3940256099942544/6300978111";
    public String nativeUnitId = "ca-app-pub-3940256099942544/2247696110";

    public static AdConfig getInstance() {
        return instance;
    }
}
