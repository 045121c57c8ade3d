/*
 * Callback that ColorAdapter binds into each swatch row as its selector.
 */
package com.drabevik.photoframe.controller.adapter.color;

public interface OnColorSelectedListener {
	void onColorSelected(int color);
}
