package com.drabevik.photoframe.controller.adapter.font;

import com.xiaopo.flying.sticker.g;

/**
 * Callback from the font list. FontAdapter casts its context to this type.
 */
public interface OnFontSelectedListener {
	void onFontSelected(g sticker);
}
