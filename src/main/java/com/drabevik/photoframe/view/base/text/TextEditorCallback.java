package com.drabevik.photoframe.view.base.text;

/**
 * Lets a host react when text editing begins and ends.
 */
public interface TextEditorCallback {

    void onEditStarted();

    void onEditFinished();
}
