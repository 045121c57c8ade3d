package com.drabevik.photoframe.controller.editor.text;

/**
 * Callback that receives a new opacity setting as an int.
 */
public interface OnOpacityChangedListener {
    void onOpacityChanged(int opacity);
}
