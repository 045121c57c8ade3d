// Stand-in for the sticker view library's view: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// Draws its stickers over its children. The current sticker gets a border and the icons.
public class StickerView extends FrameLayout {
    public List<Sticker> a = new ArrayList<>();
    public Sticker g;
    // Locked: touches are ignored and no icons are drawn.
    public boolean h;
    // Whether the current sticker gets a border.
    public boolean i_3 = true;
    public a_2 j;
    // Longest time in ms between the two taps of a double tap.
    public int k;
    private List<c> icons = new ArrayList<>();
    private boolean partialLocked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, midX, midY;
    private c currentIcon;
    private Sticker lastTapped;
    private long lastUpTime;

    public interface a_2 {
        // A sticker was set as the one being edited.
        void a();

        // The sticker was double tapped.
        void a(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
    }

    public Sticker getCurrentSticker() {
        return g;
    }

    public void setIcons(List<c> icons) {
        this.icons = icons;
        invalidate();
    }

    // While partially locked, only the current sticker answers touches and it stays current.
    public void setPartialLocked(boolean partialLocked) {
        this.partialLocked = partialLocked;
    }

    // Adds the sticker, centred at half the size that fits the view, unless it is there already, and makes it current.
    public StickerView a(Sticker sticker) {
        if (!a.contains(sticker)) {
            b(sticker, 2);
            float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
            sticker.g.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            a.add(sticker);
        }
        g = sticker;
        invalidate();
        return this;
    }

    // Adds the sticker as the one being edited and tells the listener.
    public StickerView b(Sticker sticker) {
        a(sticker);
        if (j != null) {
            j.a();
        }
        return this;
    }

    // Moves the sticker to a place in the view: 2 is the centre, any other value the top left corner.
    public StickerView b(Sticker sticker, int position) {
        if (position == 2) {
            sticker.g.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        }
        return this;
    }

    void removeCurrentSticker() {
        a.remove(g);
        g = null;
        invalidate();
    }

    void flipCurrentSticker() {
        g.flipped = !g.flipped;
        invalidate();
    }

    // Scales and turns the current sticker about its centre as the finger moves from where it went down.
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY) / Math.hypot(downX - midX, downY - midY));
        double turn = Math.atan2(event.getY() - midY, event.getX() - midX) - Math.atan2(downY - midY, downX - midX);
        g.g.set(downMatrix);
        g.g.postScale(scale, scale, midX, midY);
        g.g.postRotate((float) Math.toDegrees(turn), midX, midY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : a) {
            sticker.draw(canvas);
        }
        if (g != null && !h) {
            float[] p = {0, 0, g.getWidth(), 0, 0, g.getHeight(), g.getWidth(), g.getHeight()};
            g.g.mapPoints(p);
            if (i_3) {
                canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                        p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, paint);
            }
            for (c icon : icons) {
                icon.draw(canvas, p[icon.gravity * 2], p[icon.gravity * 2 + 1], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (h) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentIcon = null;
                if (g != null) {
                    for (c icon : icons) {
                        if (icon.contains(downX, downY)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    Sticker touched = null;
                    for (Sticker sticker : a) {
                        if (sticker.contains(downX, downY)) {
                            touched = sticker;
                        }
                    }
                    if (partialLocked && touched != g) {
                        return false;
                    }
                    g = touched;
                    invalidate();
                    if (g == null) {
                        return false;
                    }
                }
                downMatrix.set(g.g);
                float[] mid = {g.getWidth() / 2f, g.getHeight() / 2f};
                g.g.mapPoints(mid);
                midX = mid[0];
                midY = mid[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.e.onMove(this, event);
                } else {
                    g.g.set(downMatrix);
                    g.g.postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.e.onUp(this, event);
                } else if (g == lastTapped && event.getEventTime() - lastUpTime < k && j != null) {
                    j.a(g);
                }
                lastTapped = currentIcon == null ? g : null;
                lastUpTime = event.getEventTime();
                return true;
            default:
                return true;
        }
    }
}
