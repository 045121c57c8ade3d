/*
 * Callback for a sticker chosen from the sticker list.
 */
package com.drabevik.photoframe.view.sticker;

import com.drabevik.photoframe.model.pojo.Sticker;

public interface StickerListener {
    void onStickerSelected(Sticker sticker);
}
