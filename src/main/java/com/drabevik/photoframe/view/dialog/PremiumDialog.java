/*
 * Shows a dialog offering to watch an ad to unlock a frame, built again from the shared simple
 * layout on every show(). The positive button only closes it; the neutral watch button dismisses
 * it and then calls Callback.onWatchAdClicked if a listener is still set. The message text depends
 * on the frame passed to the constructor, and an ad is requested into the layout's holder before
 * the dialog appears. release() closes the dialog and clears context and listener but keeps frame,
 * so show() must not run after it.
 */
package com.drabevik.photoframe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.photoframe.controller.ads.AdManager;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.DialogController;
import com.status.android.islamic_picture.R;

public final class PremiumDialog implements DialogController {
    private Context context;
    private Dialog dialog;
    private Frame frame;
    Callback listener;
    public PremiumDialog(Context context, Callback listener, Frame frame) {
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
        listener = null;
    }

    @Override
    public final void show() {
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_simple_view);
        ((TextView) dialog.findViewById(R.id.labelTitle)).setText(context.getString(R.string.label_watch_ad));
        // The negative holder is hidden with INVISIBLE, so the layout keeps its space.
        dialog.findViewById(R.id.btnNegativeHolder).setVisibility(View.INVISIBLE);


        ((TextView) dialog.findViewById(R.id.btnPositive)).setText(context.getString(R.string.btn_discard));
        dialog.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Calls this class's dismiss(), not Dialog's, so it only acts on a dialog that is
                // showing.
                dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.btnNeutral)).setText(context.getString(R.string.btn_watch));
        dialog.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                // The listener is null after release(), so the callback is skipped then.
                if (null != listener) {
                    listener.onWatchAdClicked();
                }
            }
        });


        // Category frames that are not editable get the category unlock text; every other frame,
        // including editable category frames, gets the general text. frame must be non-null here.
        if (frame.isCategoryEntity() && !frame.isEditable()) {
            ((TextView) dialog.findViewById(R.id.labelMessage)).setText(context.getString(R.string.unlock_category_premium_text));
        } else {
            ((TextView) dialog.findViewById(R.id.labelMessage)).setText(context.getString(R.string.unlock_premium_text));
        }
        // Any exception from the ad load is ignored, so the dialog still shows.
        try {
            AdManager.getInstance().loadAd(context, (LinearLayout) dialog.findViewById(R.id.adFrameLayoutHolder), 222);
        } catch (Exception ex) {
        }
        dialog.show();
    }

    @Override
    public final void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public interface Callback {
        void onWatchAdClicked();
    }

}
