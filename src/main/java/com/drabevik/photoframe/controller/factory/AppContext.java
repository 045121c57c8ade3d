/*
 * Immutable holder that hands one activity's LayoutInflater to the view code; CompositionRoot
 * makes a new one on each request.
 */
package com.drabevik.photoframe.controller.factory;

import android.view.LayoutInflater;

/**
 * Holds the activity's LayoutInflater, so inflated views have the activity as their context.
 */
public final class AppContext {
    public final LayoutInflater context;

    public AppContext(LayoutInflater context) {
        this.context = context;
    }
}
