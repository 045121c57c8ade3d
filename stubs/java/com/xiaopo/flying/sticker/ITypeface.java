// Stand-in for the sticker view library's typeface source: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Typeface;

public interface ITypeface {
    Typeface getTypeface(Context context);
}
