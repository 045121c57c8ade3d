/*
 * Turns numeric and value inputs into edits of the current text sticker in a StickerView, and
 * passes sticker selection, adding, replacing and locking on to that view. Subclasses supply the
 * view through getStickerView, which each method calls again instead of caching, so it must return
 * a non-null view whenever a control fires. The text setters share one shape: fetch the current
 * sticker, skip it unless it is a TextSticker, change its fields or paint, call resizeText, then
 * invalidate. replaceSticker is the only method that edits the view's public fields and sticker
 * list directly.
 */
package com.drabevik.photoframe.view.base.text;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;

import com.drabevik.photoframe.view.base.BaseView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * Applies TextStickerControls to the current sticker of the StickerView returned by
 * getStickerView. Each setter does nothing unless a TextSticker is currently selected. Each one
 * calls resizeText() on the sticker and then invalidates the view so the change is redrawn.
 */
public abstract class StickerTextEditor<ListenerType> extends BaseView<ListenerType> implements TextStickerControls {

    public abstract StickerView getStickerView();

    @Override
    public final void setLetterSpacing(int progress) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            // Paint letter spacing is measured in ems, so progress 25 becomes 0.25 em and progress
            // 0 means no extra spacing.
            textSticker.textPaint.setLetterSpacing(progress / 100.0f);
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setLineSpacing(int progress) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            // The multiplier is pinned to 1.0 so the gap comes only from the extra value: progress
            // 12 adds exactly 12 to each line's spacing, whatever multiplier was set before.
            textSticker.lineSpacingMultiplier = 1.0f;
            textSticker.lineSpacingExtra = progress;
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setAlignment(Layout.Alignment alignment) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            textSticker.alignment = alignment;
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setText(String htmlText) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            textSticker.text = htmlText;
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setTypeface(typeface).resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setShadow(int progress) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            TextPaint paint = textSticker.textPaint;
            float value = progress;
            // Radius and offset both grow with progress: 40 gives radius 2.0 and an offset of 4.0
            // right and down, in opaque black; 0 gives radius 0, which removes the shadow layer.
            float offset = value / 10.0f;
            paint.setShadowLayer(value / 20.0f, offset, offset, 0xFF000000);
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setTextColor(int value) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setTextColor(value).resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        Sticker sticker = getStickerView().getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            // Paint alpha runs from 0 (transparent) to 255 (opaque) and replaces only the alpha of
            // the paint's current color.
            textSticker.textPaint.setAlpha(alpha);
            textSticker.resizeText();
            getStickerView().invalidate();
        }
    }

    @Override
    public final void setCurrentSticker(Sticker sticker) {
        getStickerView().editSticker(sticker);
    }

    @Override
    public final Sticker getCurrentSticker() {
        return getStickerView().getCurrentSticker();
    }

    @Override
    public final void addSticker(Sticker sticker) {
        getStickerView().addSticker(sticker);
    }

    // Puts the given sticker in place of the current one, scaled to fit the view.
    @Override
    public final void replaceSticker(Sticker sticker) {
        StickerView view = getStickerView();
        // Nothing happens when no sticker is selected; the new sticker is then neither placed nor
        // added.
        if (view.currentSticker != null) {
            float width = view.getWidth();
            float height = view.getHeight();
            view.currentSticker.matrix.reset();
            view.placeSticker(sticker, 2);
            // Fits the view's shorter side against the selected drawable's intrinsic size, then
            // divides by 1.8: a 1080x1920 view with a 540-wide drawable gives 1080 / 540 / 1.8 ≈
            // 1.11.
            float scale = (width < height ? width / view.currentSticker.getDrawable().getIntrinsicWidth() : height / view.currentSticker.getDrawable().getIntrinsicHeight()) / 1.8f;
            Matrix matrix = sticker.matrix;
            float halfScale = scale / 2.0f;
            // Half of that scale is applied on top of the matrix placeSticker set, around the view
            // centre: 1.11 becomes about 0.56 around (540, 960).
            matrix.postScale(halfScale, halfScale, width / 2.0f, height / 2.0f);
            // This lookup must run before view.currentSticker is reassigned, because it searches for
            // the old sticker. That sticker has to be in view.stickers, otherwise indexOf returns -1
            // and set throws.
            int index = view.stickers.indexOf(view.currentSticker);
            // Swapping in place keeps the new sticker at the old sticker's position in the drawing
            // order.
            view.stickers.set(index, sticker);
            view.currentSticker = sticker;
            view.invalidate();
        }
    }

    @Override
    public final void setPartialLocked(boolean locked) {
        getStickerView().setPartialLocked(locked);
    }
}
