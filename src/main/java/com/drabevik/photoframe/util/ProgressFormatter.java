/*
 * Integer division truncates: 128 of 255 gives 12800 / 255 = 50, so "50%". A max of 0 throws
 * ArithmeticException.
 */
package com.drabevik.photoframe.util;

/**
 * The label beside a slider: its value as a percentage of max.
 */
public final class ProgressFormatter {
    public static String format(int progress, int max) {
        return progress * 100 / max + "%";
    }
}
