/*
 * Per-activity factory: every getter builds a new object bound to the FactoryActivity given at
 * construction, so nothing is shared between calls. initialize starts the Mobile Ads SDK with the
 * application context.
 */
package com.drabevik.photoframe.controller.factory;

import com.google.android.gms.ads.MobileAds;

/**
 * Creates the factories of one activity, each bound to that activity.
 */
public final class CompositionRoot {
    private final FactoryActivity activity;

    public CompositionRoot(FactoryActivity activity) {
        this.activity = activity;
    }

    public AppContext getAppContext() {
        return new AppContext(activity.getLayoutInflater());
    }

    public PresenterFactory getPresenterFactory() {
        return new PresenterFactory(activity);
    }

    public ViewFactory getViewFactory() {
        return new ViewFactory(activity);
    }

    /**
     * One-time start-up run by the splash screen: GlobalApplication holds the app's state, this starts the ad SDK.
     */
    public void initialize() {
        MobileAds.initialize(activity.getApplicationContext());
    }
}
