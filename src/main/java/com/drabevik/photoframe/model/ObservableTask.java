/*
 * Keeps a task's listeners in a set backed by ConcurrentHashMap, so subclasses may iterate
 * getListeners on one thread while others register or unregister.
 */
package com.drabevik.photoframe.model;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the background tasks. The listener set may be iterated from any thread while listeners
 * come and go.
 */
public abstract class ObservableTask<L> {
    /**
     * Iteration never throws ConcurrentModificationException. A listener is stored once however
     * often it is added, and registering null throws NullPointerException.
     */
    private final Set<L> listeners = Collections.newSetFromMap(new ConcurrentHashMap<L, Boolean>());

    public void registerListener(L listener) {
        listeners.add(listener);
    }

    public void unregisterListener(L listener) {
        listeners.remove(listener);
    }

    protected Set<L> getListeners() {
        return listeners;
    }
}
