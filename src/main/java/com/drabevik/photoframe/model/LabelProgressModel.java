/*
 * Holds a shadow slider's value and its maximum for data binding. The constructor turns the
 * OnShadowChangedListener into this class's Listener with a bound method reference, which throws
 * at once if that listener is null.
 */
package com.drabevik.photoframe.model;

import androidx.databinding.BaseObservable;

import com.drabevik.photoframe.controller.editor.text.OnShadowChangedListener;

/**
 * Shadow slider model (0 to 100, the SeekBar's default range). The binding writes progress, tells
 * the listener and notifies field 14.
 */
public class LabelProgressModel extends BaseObservable {
    public interface Listener {
        void onLabelProgressChanged(int progress);
    }

    public int progress;
    public int max = 100;
    public Listener listener;

    public LabelProgressModel(OnShadowChangedListener listener) {
        this.listener = listener::onShadowChanged;
    }
}
