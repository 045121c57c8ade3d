package com.drabevik.photoframe.controller.editor.text;

/**
 * Callback with separate int values for letter spacing and line spacing.
 */
public interface OnSpacingChangedListener {
    void onLetterSpacingChanged(int value);
    void onLineSpacingChanged(int value);
}
