/*
 * Converts dp to pixels with the system density, rounding to nearest: 10 dp at density 2.75 gives
 * 27.5, then 28.
 */
package com.drabevik.photoframe.util;

import android.content.res.Resources;

public final class DisplayUtil {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
