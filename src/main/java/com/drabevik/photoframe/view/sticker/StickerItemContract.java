/*
 * View contract for one sticker item; its listener type is Object, and the only thing it is given
 * is a sticker through bindSticker.
 */
package com.drabevik.photoframe.view.sticker;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.base.MvpView;

/**
 * A view that shows one sticker. It is bound again each time it is reused.
 */
public interface StickerItemContract extends MvpView<Object> {
    void bindSticker(Sticker sticker);
}
