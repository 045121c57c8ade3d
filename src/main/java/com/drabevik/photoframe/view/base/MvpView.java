/*
 * Gives every view the same shape: a root View to place in a layout, plus listener registration
 * for its events.
 */
package com.drabevik.photoframe.view.base;

import android.view.View;

/**
 * A screen or item view with one root view and a set of listeners of type L.
 */
public interface MvpView<L> {

    View getRootView();

    void registerListener(L listener);

    void unregisterListener(L listener);
}
