// Stand-in for the sticker view library's text sticker: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    // Bounds of the drawable, and the area the text is laid out in.
    public Rect drawableBounds = new Rect();
    public Rect textBounds = new Rect();
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Drawable drawable;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String text;
    // Line spacing multiplier and extra.
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra;
    private final float maxTextSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    // Lays the text out again at the largest size, up to 32sp, whose lines fit the text area.
    public TextSticker resizeText() {
        float size = maxTextSize;
        do {
            textPaint.setTextSize(size--);
            layout = new StaticLayout(text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, false);
        } while (layout.getHeight() > textBounds.height() && size > 1);
        return this;
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        canvas.save();
        canvas.translate(textBounds.left, textBounds.top + (textBounds.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
