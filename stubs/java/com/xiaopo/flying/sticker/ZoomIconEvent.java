// Stand-in for the sticker view library's zoom and rotate icon event: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements IconEvent {
    @Override
    public void onMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }
}
