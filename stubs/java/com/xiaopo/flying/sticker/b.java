// Stand-in for the sticker view library's asset font: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Typeface;

public class b implements g {
    private final String path;

    public b(String path) {
        this.path = path;
    }

    @Override
    public Typeface a(Context context) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
