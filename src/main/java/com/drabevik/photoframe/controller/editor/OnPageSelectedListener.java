/*
 * Callback that receives the index of a selected page as an int.
 */
package com.drabevik.photoframe.controller.editor;

public interface OnPageSelectedListener {
    void onPageSelected(int page);
}
