/*
 * Abstract adapter layered on AdAwareAdapter that leaves to subclasses how a new array of stickers
 * is stored and shown.
 */
package com.drabevik.photoframe.controller.adapter.sticker;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.AdAwareAdapter;
import com.drabevik.photoframe.model.pojo.Sticker;

public abstract class BaseStickerAdapter extends AdAwareAdapter {

    public abstract void setStickers(Sticker[] stickers);
    public BaseStickerAdapter(Context context) {
        super(context);
    }
}
