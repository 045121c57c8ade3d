// Stand-in for the sticker view library's icon event: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface IconEvent {
    default void onMove(StickerView view, MotionEvent event) {
    }

    default void onUp(StickerView view, MotionEvent event) {
    }
}
