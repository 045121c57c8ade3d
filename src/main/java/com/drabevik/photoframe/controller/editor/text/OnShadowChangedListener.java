package com.drabevik.photoframe.controller.editor.text;

/**
 * Callback that receives a new shadow setting as an int.
 */
public interface OnShadowChangedListener {
    void onShadowChanged(int shadow);
}
