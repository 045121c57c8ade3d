package com.drabevik.photoframe.model.pojo;

import com.xiaopo.flying.sticker.g;

/**
 * A font from the assets: its label and the source of its typeface.
 */
public class Fonto {
    private String fontName;
    private g iTypeface;

    public Fonto(String fontName, g iTypeface) {
        this.fontName = fontName;
        this.iTypeface = iTypeface;
    }

    public String getFontName() {
        return fontName;
    }

    public g getITypeface() {
        return iTypeface;
    }
}
