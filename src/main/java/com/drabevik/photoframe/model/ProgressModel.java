/*
 * Holds an opacity slider's value and its maximum of 255 for data binding, starting from the
 * progress given. The OnOpacityChangedListener becomes this class's Listener by method reference,
 * which throws at once if that listener is null.
 */
package com.drabevik.photoframe.model;

import androidx.databinding.BaseObservable;

import com.drabevik.photoframe.controller.editor.text.OnOpacityChangedListener;

/**
 * Opacity slider model (0 to 255). The binding writes progress, tells the listener and notifies
 * field 14.
 */
public class ProgressModel extends BaseObservable {
    public interface Listener {
        void onProgressChanged(int progress);
    }

    public int progress;
    public int max = 255;
    public Listener listener;

    public ProgressModel(int progress, OnOpacityChangedListener listener) {
        this.progress = progress;
        this.listener = listener::onOpacityChanged;
    }
}
