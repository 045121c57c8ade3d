/*
 * Abstract base for frame lists; it passes the caller's adsAllowed flag to AdAwareAdapter and
 * requires setFrames.
 */
package com.drabevik.photoframe.controller.adapter.frame;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.AdAwareAdapter;
import com.drabevik.photoframe.model.pojo.Frame;

import java.util.List;

abstract public class FrameAdapterBase extends AdAwareAdapter {

	public FrameAdapterBase(Context context, boolean adsAllowed) {
		super(context, adsAllowed);
	}

	public abstract void setFrames(List<Frame> frames);
}
