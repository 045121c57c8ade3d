// Stand-in for the sticker view library's sticker: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    // Places the sticker in its view.
    public Matrix matrix = new Matrix();
    boolean flipped;
    private boolean locked;

    public abstract Drawable getDrawable();

    // Unlocks the sticker.
    public Sticker unlock() {
        locked = false;
        return this;
    }

    // Locks the sticker: it stays on the picture and a picked sticker no longer replaces it.
    public Sticker lock() {
        locked = true;
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    void drawContent(Canvas canvas) {
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }
        drawContent(canvas);
        canvas.restore();
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
