// Stand-in for the sticker view library's flip icon event: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipIconEvent implements IconEvent {
    @Override
    public void onUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
