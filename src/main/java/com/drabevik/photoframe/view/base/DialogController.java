/*
 * Declares only three void lifecycle calls, so a caller cannot ask whether the dialog is currently
 * showing.
 */
package com.drabevik.photoframe.view.base;

/**
 * A dialog the caller shows, dismisses, and finally releases.
 */
public interface DialogController {

    void show();

    void dismiss();

    void release();
}
