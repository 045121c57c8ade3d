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
    public Rect a = new Rect();
    public Rect b = new Rect();
    public TextPaint c = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Drawable d;
    public Layout.Alignment e = Layout.Alignment.ALIGN_CENTER;
    public String f;
    // Line spacing multiplier and extra.
    public float l = 1.0f;
    public float m;
    private final float maxTextSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
    }

    @Override
    public Drawable a() {
        return d;
    }

    public TextSticker a(int color) {
        c.setColor(color);
        return this;
    }

    public TextSticker a(Typeface typeface) {
        c.setTypeface(typeface);
        return this;
    }

    // Lays the text out again at the largest size, up to 32sp, whose lines fit the text area.
    public TextSticker g() {
        float size = maxTextSize;
        do {
            c.setTextSize(size--);
            layout = new StaticLayout(f, c, b.width(), e, l, m, false);
        } while (layout.getHeight() > b.height() && size > 1);
        return this;
    }

    @Override
    void drawContent(Canvas canvas) {
        d.setBounds(a);
        d.draw(canvas);
        canvas.save();
        canvas.translate(b.left, b.top + (b.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
