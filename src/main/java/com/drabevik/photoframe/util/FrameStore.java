/*
 * Two static, unsynchronized fields shared across screens. Both are null until assigned, so
 * readers must handle null.
 */
package com.drabevik.photoframe.util;

import com.drabevik.photoframe.model.pojo.Frame;

/**
 * The frame the editor shows (set before it starts) and the frame waiting for an unlock or a
 * download.
 */
public final class FrameStore {
    public static Frame currentFrame;
    public static Frame pendingFrame;
}
