package com.drabevik.photoframe.view.editing;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.MvpView;
import com.drabevik.photoframe.view.base.text.TextEditorCallback;
import com.drabevik.photoframe.view.base.text.TextStickerControls;

import java.util.List;

/**
 * Editing preview. It combines the text sticker controls with the frame list, the ad and the
 * current bitmap.
 */
public interface PreviewView extends TextStickerControls, MvpView<PreviewView.Listener> {

    void showBitmap(Bitmap bitmap);

    void onMotion(MotionEvent motionEvent);

    void showFrames(List<Frame> frames);

    void onFrameApplied(Frame frame);

    void refreshFrames();

    View getContainerView();

    /**
     * Hides a visible frame picker and returns false, or returns true when it is already gone.
     */
    boolean hidePickerOrAllowClose();

    AdView getAdView();

    Bitmap getCurrentBitmap();

    interface Listener extends TextStickerControls.StickerListener,
            TextEditorCallback {
        void onFramesClick();

        void onSaveClick();

        void onFrameSelected(Frame frame);

        /**
         * Receives a small copy of the framed picture and the frame's image URL, to build the
         * filter previews from, and whether the filter list is to be shown.
         */
        void onFiltersRequested(Bitmap preview, String imageUrl, boolean showList);
    }
}
