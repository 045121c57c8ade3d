// Stand-in for the sticker view library's asset font: written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Typeface;

public class AssetTypeface implements ITypeface {
    private final String path;

    public AssetTypeface(String path) {
        this.path = path;
    }

    @Override
    public Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
