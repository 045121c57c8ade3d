package com.drabevik.photoframe.view.base.text;

/**
 * Lets a host react to the editor's sticker and text buttons.
 */
public interface TextEditorCallback {

    void onPickStickerClick();

    void onAddTextClick();
}
