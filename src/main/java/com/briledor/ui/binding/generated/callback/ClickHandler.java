/*
 * Adapts View.OnClickListener to Listener, so one listener can serve several views and tell them
 * apart by the sourceId fixed at construction.
 */
package com.briledor.ui.binding.generated.callback;

import android.view.View;

/**
 * Written by hand in place of data binding's generated click callback: forwards a click together
 * with the callback number the binding gave it.
 */
public final class ClickHandler implements View.OnClickListener {

    public interface Listener {
        void onClick(int sourceId);
    }

    private final Listener listener;

    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not passed on; only sourceId identifies where the click came from.
        listener.onClick(sourceId);
    }
}
