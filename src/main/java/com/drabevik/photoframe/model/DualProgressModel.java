/*
 * Observable state of the spacing panel: two public slider values for the binding to read and
 * write, and a Listener that the constructor builds to pass each slider's change on to the
 * OnSpacingChangedListener it is given.
 */
package com.drabevik.photoframe.model;

import androidx.databinding.BaseObservable;

import com.drabevik.photoframe.controller.editor.text.OnSpacingChangedListener;

/**
 * Model of the two spacing sliders: first is letter spacing (field 16), second is line spacing
 * (field 5).
 */
public class DualProgressModel extends BaseObservable {
    public interface Listener {
        void onFirstProgressChanged(int progress);
        void onSecondProgressChanged(int progress);
    }

    public int firstProgress;
    public int secondProgress;
    public Listener listener;

    public DualProgressModel(OnSpacingChangedListener listener) {
        // The given listener is captured here and called on every slider change, so it must not be
        // null.
        this.listener = new Listener() {
            @Override
            public void onFirstProgressChanged(int progress) {
                listener.onLetterSpacingChanged(progress);
            }

            @Override
            public void onSecondProgressChanged(int progress) {
                listener.onLineSpacingChanged(progress);
            }
        };
    }
}
