// Stand-in for the sticker view library's SVG sticker (a PictureDrawable): written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class SvgSticker extends DrawableSticker {
    public SvgSticker(Drawable drawable) {
        super(drawable);
    }
}
