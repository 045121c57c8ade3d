/*
 * One static, unsynchronized float shared app-wide, starting at 1 until reassigned.
 */
package com.drabevik.photoframe.util;

/**
 * The decode scale of the frame the editor shows.
 */
public final class ScaleConfig {
    public static float scaleRatio = 1;
}
