// Stand-in for the sticker view library's sticker icon: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class StickerIcon {
    private final Drawable drawable;
    // Corner of the sticker: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
    final int gravity;
    public IconEvent iconEvent;
    private float x, y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    private float radius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    void draw(Canvas canvas, float x, float y, Paint paint) {
        this.x = x;
        this.y = y;
        canvas.drawCircle(x, y, radius(), paint);
        int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
        drawable.draw(canvas);
    }

    boolean contains(float px, float py) {
        return Math.hypot(px - x, py - y) <= radius();
    }
}
