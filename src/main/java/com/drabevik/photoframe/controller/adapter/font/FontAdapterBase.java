/*
 * Abstract base for font lists; its single-argument super call leaves adsAllowed false, so no ad
 * rows appear.
 */
package com.drabevik.photoframe.controller.adapter.font;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.AdAwareAdapter;
import com.drabevik.photoframe.model.pojo.Fonto;

import java.util.List;

abstract public class FontAdapterBase extends AdAwareAdapter {
	public FontAdapterBase(Context context) {
		super(context);
	}

	public abstract void setFonts(List<Fonto> fontos);
}
