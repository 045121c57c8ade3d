/*
 * Callback for a chosen ITypeface, which FontAdapter binds into each row.
 */
package com.drabevik.photoframe.controller.adapter.font;

import com.xiaopo.flying.sticker.ITypeface;

public interface OnFontSelectedListener {
	void onFontSelected(ITypeface font);
}
