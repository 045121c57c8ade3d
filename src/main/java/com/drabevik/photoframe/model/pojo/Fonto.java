/*
 * Pairs a display name with an ITypeface. Both are fixed at construction, exposed only through
 * getters and never checked for null.
 */
package com.drabevik.photoframe.model.pojo;

import com.xiaopo.flying.sticker.ITypeface;

/**
 * A font from the assets: its label and the source of its typeface.
 */
public class Fonto {
    private String fontName;
    private ITypeface iTypeface;

    public Fonto(String fontName, ITypeface iTypeface) {
        this.fontName = fontName;
        this.iTypeface = iTypeface;
    }

    public String getFontName() {
        return fontName;
    }

    public ITypeface getITypeface() {
        return iTypeface;
    }
}
