package com.drabevik.photoframe.controller.editor.text;

/**
 * Callback for changed text and for dismissal of the input.
 */
public interface OnTextInputListener {
    void onTextChanged(String text);
    void onTextDismissed();
}
