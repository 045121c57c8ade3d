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
    public List<Sticker> stickers = new ArrayList<>();
    public Sticker currentSticker;
    // Locked: touches are ignored and no icons are drawn.
    public boolean locked;
    // Whether the current sticker gets a border.
    public boolean showBorder = true;
    public Listener listener;
    // Longest time in ms between the two taps of a double tap.
    public int doubleTapTimeout;
    private List<StickerIcon> icons = new ArrayList<>();
    private boolean partialLocked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, midX, midY;
    private StickerIcon currentIcon;
    private Sticker lastTapped;
    private long lastUpTime;

    public interface Listener {
        // A sticker was set as the one being edited.
        void onStickerEditing();

        // The sticker was double tapped.
        void onStickerDoubleTapped(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    // While partially locked, only the current sticker answers touches and it stays current.
    public void setPartialLocked(boolean partialLocked) {
        this.partialLocked = partialLocked;
    }

    // Adds the sticker, centred at half the size that fits the view, unless it is there already, and makes it current.
    public StickerView addSticker(Sticker sticker) {
        if (!stickers.contains(sticker)) {
            placeSticker(sticker, 2);
            float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
            sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            stickers.add(sticker);
        }
        currentSticker = sticker;
        invalidate();
        return this;
    }

    // Adds the sticker as the one being edited and tells the listener.
    public StickerView editSticker(Sticker sticker) {
        addSticker(sticker);
        if (listener != null) {
            listener.onStickerEditing();
        }
        return this;
    }

    // Moves the sticker to a place in the view: 2 is the centre, any other value the top left corner.
    public StickerView placeSticker(Sticker sticker, int position) {
        if (position == 2) {
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        }
        return this;
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    void flipCurrentSticker() {
        currentSticker.flipped = !currentSticker.flipped;
        invalidate();
    }

    // Scales and turns the current sticker about its centre as the finger moves from where it went down.
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY) / Math.hypot(downX - midX, downY - midY));
        double turn = Math.atan2(event.getY() - midY, event.getX() - midX) - Math.atan2(downY - midY, downX - midX);
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, midX, midY);
        currentSticker.matrix.postRotate((float) Math.toDegrees(turn), midX, midY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            float[] p = {0, 0, currentSticker.getWidth(), 0, 0, currentSticker.getHeight(), currentSticker.getWidth(), currentSticker.getHeight()};
            currentSticker.matrix.mapPoints(p);
            if (showBorder) {
                canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                        p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, paint);
            }
            for (StickerIcon icon : icons) {
                icon.draw(canvas, p[icon.gravity * 2], p[icon.gravity * 2 + 1], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentIcon = null;
                if (currentSticker != null) {
                    for (StickerIcon icon : icons) {
                        if (icon.contains(downX, downY)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    Sticker touched = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(downX, downY)) {
                            touched = sticker;
                        }
                    }
                    if (partialLocked && touched != currentSticker) {
                        return false;
                    }
                    currentSticker = touched;
                    invalidate();
                    if (currentSticker == null) {
                        return false;
                    }
                }
                downMatrix.set(currentSticker.matrix);
                float[] mid = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
                currentSticker.matrix.mapPoints(mid);
                midX = mid[0];
                midY = mid[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onMove(this, event);
                } else {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onUp(this, event);
                } else if (currentSticker == lastTapped && event.getEventTime() - lastUpTime < doubleTapTimeout && listener != null) {
                    listener.onStickerDoubleTapped(currentSticker);
                }
                lastTapped = currentIcon == null ? currentSticker : null;
                lastUpTime = event.getEventTime();
                return true;
            default:
                return true;
        }
    }
}
