/*
 * Declares the text formatting and sticker handling operations a text editor offers, plus a nested
 * listener for double taps on a sticker.
 */
package com.drabevik.photoframe.view.base.text;

import android.graphics.Typeface;
import android.text.Layout;

import com.xiaopo.flying.sticker.Sticker;

public interface TextStickerControls {

    /**
     * StickerTextEditor divides this by 100 to get letter spacing in ems.
     */
    void setLetterSpacing(int progress);


    void setLineSpacing(int progress);

    void setAlignment(Layout.Alignment alignment);

    void setText(String htmlText);

    void setTypeface(Typeface typeface);

    void setShadow(int progress);

    void setTextColor(int progress);

    void setAlpha(int progress);

    void setCurrentSticker(Sticker sticker);

    Sticker getCurrentSticker();

    void addSticker(Sticker sticker);

    void replaceSticker(Sticker sticker);

    void setPartialLocked(boolean locked);

    /**
     * Notified when a sticker is double tapped.
     */
    public interface StickerListener {
        void onStickerDoubleTapped(Sticker sticker);
    }

}
