/*
 * Builds the app's download, settings and premium dialogs with its stored Context, returning each
 * as a DialogController.
 */
package com.drabevik.photoframe.controller.factory;

import android.content.Context;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.DialogController;
import com.drabevik.photoframe.view.dialog.AppSettingsDialog;
import com.drabevik.photoframe.view.dialog.DownloadDialog;
import com.drabevik.photoframe.view.dialog.PremiumDialog;

public final class ViewFactory {
    public Context context;

    public ViewFactory(Context context) {
        this.context = context;
    }

    /**
     * The frame item comes before the callback here, but the DownloadDialog constructor takes the
     * callback first.
     */
    public final DialogController createDownloadDialog(Frame item, DownloadDialog.Callback callback) {
        return new DownloadDialog(context, callback, item);
    }

    public final DialogController createAppSettingsDialog(AppSettingsDialog.Callback callback) {
        return new AppSettingsDialog(context, callback);
    }
    /**
     * The callback is passed before the frame, the same order the PremiumDialog constructor takes.
     */
    public final DialogController createPremiumDialog(PremiumDialog.Callback callback, Frame frame) {
        return new PremiumDialog(context, callback, frame);
    }
}
