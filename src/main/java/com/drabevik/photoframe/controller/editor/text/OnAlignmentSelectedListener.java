package com.drabevik.photoframe.controller.editor.text;

import android.text.Layout;

/**
 * Callback for a text alignment chosen as a Layout.Alignment value.
 */
public interface OnAlignmentSelectedListener {
    void onAlignmentSelected(Layout.Alignment alignment);
}
