/*
 * Shows a dialog that cannot be cancelled while a frame image downloads, then lets the user
 * continue or dismiss. show() builds the dialog with its one action button disabled, displays it,
 * and then starts an ImageDownloadTask whose listener rewrites the message and button label and
 * enables the button. The click handler reads the button label to pick the result passed to
 * Callback.onDownloadResult: 2 when it matches the continue string, 0 otherwise. release() clears
 * dialog, context and listener; the download callbacks check dialog so a late result is dropped.
 */
package com.drabevik.photoframe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.photoframe.controller.ads.AdManager;
import com.drabevik.photoframe.model.ImageDownloadTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.DialogController;
import com.status.android.islamic_picture.R;

import java.io.IOException;

public final class DownloadDialog implements DialogController {
    Context context;
    Dialog dialog;
    Frame frame;
    Callback listener;
    public DownloadDialog(Context context, Callback listener, Frame frame) {
        this.context = context;
        this.listener = listener;
        this.frame = frame;
    }

    @Override
    public final void release() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        context = null;
        // frame is kept; only dialog, context and listener are cleared.
        listener = null;
    }

    @Override
    public final void show() {
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_simple_view);
        // Back presses and outside taps cannot close it, so the user leaves only through the
        // button once the download ends.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.labelTitle)).setText(context.getString(R.string.image_download_dialog_title));
        dialog.findViewById(R.id.btnNegativeHolder).setVisibility(View.INVISIBLE);

        final TextView positiveButton = dialog.findViewById(R.id.btnPositive);
        // Stays disabled until a download callback enables it, so no result is reported
        // mid-download.
        positiveButton.setEnabled(false);
        positiveButton.setText(context.getString(R.string.label_continue));
        dialog.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!positiveButton.isEnabled()) {
                    return;
                }
                // The label is read before dismiss() and compared ignoring case: after success it
                // reads continue and yields 2, after failure it reads dismiss and yields 0.
                String dialogAction = positiveButton.getText().toString();
                String dismiss = context.getResources().getString(R.string.label_dismiss);
                String continueText = context.getResources().getString(R.string.label_continue);
                dismiss();
                if (null != listener) {
                    if (dialogAction.equalsIgnoreCase(continueText)) {
                        listener.onDownloadResult(frame, 2);
                    } else {
                        listener.onDownloadResult(frame, 0);
                    }
                }
            }
        });


        ((TextView) dialog.findViewById(R.id.labelMessage)).setText(context.getString(R.string.image_download_dialog_message));
        try {
            AdManager.getInstance().loadAd(context, (LinearLayout) dialog.findViewById(R.id.adFrameLayoutHolder), 222);
        } catch (Exception exception) {
        }
        dialog.show();
        //Loading image
        ImageDownloadTask.Listener l = new ImageDownloadTask.Listener() {
            @Override
            public final void onImageDownloaded(Frame frame) {
                // Ignores a download that ends after release.
                if (null == dialog) {
                    return;
                }
                ((TextView) dialog.findViewById(R.id.labelMessage)).setText(context.getString(R.string.image_download_success_dialog_message));
                // Success keeps the continue label, so a click reports 2.
                positiveButton.setText(context.getResources().getString(R.string.label_continue));
                positiveButton.setEnabled(true);
            }

            @Override
            public final void onImageDownloadingFailed(IOException e) {
                // Ignores a download that ends after release.
                if (null == dialog) {
                    return;
                }
                ((TextView) dialog.findViewById(R.id.labelMessage)).setText(context.getString(R.string.image_download_failed_dialog_message));
                // Failure swaps the label to dismiss, which makes a click report 0.
                positiveButton.setText(context.getResources().getString(R.string.label_dismiss));
                positiveButton.setEnabled(true);
            }
        };
        // The download starts only after dialog.show(), so the dialog is on screen before any
        // result updates it.
        ImageDownloadTask task = new ImageDownloadTask(new Handler(Looper.getMainLooper()));
        task.registerListener(l);
        task.downloadImage(context, frame);
    }

    @Override
    public final void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onDownloadResult(Frame frame, int result);
    }
}
