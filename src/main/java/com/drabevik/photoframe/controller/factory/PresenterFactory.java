/*
 * Holds a Context and uses it to build FrameAdapter instances, passing through the caller's ad
 * flag, frame-selection listener and AppContext unchanged.
 */
package com.drabevik.photoframe.controller.factory;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.frame.FrameAdapter;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapterBase;

public final class PresenterFactory {
    public Context context;

    public PresenterFactory(Context context) {
        this.context = context;
    }

    public final FrameAdapterBase createPresenter(boolean canShowAd, FrameAdapter.OnFrameSelectedListener listener, AppContext factory) {
        return new FrameAdapter(context, canShowAd, listener, factory);
    }
}
