// Stand-in for the sticker view library's delete icon event: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements IconEvent {
    @Override
    public void onUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
