// Stand-in for the sticker view library's sticker: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    // Places the sticker in its view.
    public Matrix g = new Matrix();
    boolean flipped;
    private boolean locked;

    public abstract Drawable a();

    // Unlocks the sticker.
    public Sticker d() {
        locked = false;
        return this;
    }

    // Locks the sticker: it stays on the picture and a picked sticker no longer replaces it.
    public Sticker e() {
        locked = true;
        return this;
    }

    public boolean f() {
        return locked;
    }

    int getWidth() {
        return a().getIntrinsicWidth();
    }

    int getHeight() {
        return a().getIntrinsicHeight();
    }

    void drawContent(Canvas canvas) {
        a().setBounds(0, 0, getWidth(), getHeight());
        a().draw(canvas);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(g);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }
        drawContent(canvas);
        canvas.restore();
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        g.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
