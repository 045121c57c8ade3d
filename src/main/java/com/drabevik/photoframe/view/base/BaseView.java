/*
 * Adds listener bookkeeping on top of AbstractViewHolder, and getRootView returns the view field
 * the subclass inflates. The LinkedHashSet keeps registration order and drops duplicates. It is
 * not synchronized, so registration and iteration belong on one thread, and a listener that
 * unregisters itself during iteration would throw ConcurrentModificationException.
 */
package com.drabevik.photoframe.view.base;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View holder that keeps its listeners in registration order.
 */
public abstract class BaseView<L> extends AbstractViewHolder implements MvpView<L> {
    protected final Set<L> listeners = new LinkedHashSet<>();

    protected final Set<L> getListeners() {
        return listeners;
    }

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public void registerListener(L listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(L listener) {
        listeners.remove(listener);
    }
}
