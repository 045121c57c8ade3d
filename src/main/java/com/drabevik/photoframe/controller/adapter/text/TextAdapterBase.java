/*
 * Abstract base for text lists that always passes adsAllowed true, so ads depend on the device
 * check.
 */
package com.drabevik.photoframe.controller.adapter.text;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.AdAwareAdapter;

import java.util.List;

abstract public class TextAdapterBase extends AdAwareAdapter {
	public TextAdapterBase(Context context) {
		super(context, true);
	}

	public abstract void setTexts(List<String> texts);
}
