/*
 * Declares the sticker-thumbnail binding. It exposes the bound ImageView as stickerImage and holds
 * a Sticker and a StickerListener for the subclass, whose abstract setters store them and schedule
 * a rebind.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.sticker.StickerListener;

public abstract class StickerBinding extends ViewDataBinding {

    public final ImageView stickerImage;

    protected Sticker sticker;

    protected StickerListener stickerListener;

    protected StickerBinding(Object _bindingComponent, View _root, ImageView stickerImage) {
        super(_bindingComponent, _root, 0);
        this.stickerImage = stickerImage;
    }

    public abstract void setSticker(Sticker sticker);

    public abstract void setStickerListener(StickerListener stickerListener);
}
