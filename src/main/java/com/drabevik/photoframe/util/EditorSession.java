/*
 * One static, unsynchronized pair shared app-wide, null until something assigns it.
 */
package com.drabevik.photoframe.util;

import android.util.Pair;

/**
 * The natural size of the frame the editor shows.
 */
public final class EditorSession {
    public static Pair<Integer, Integer> frameSize;
}
