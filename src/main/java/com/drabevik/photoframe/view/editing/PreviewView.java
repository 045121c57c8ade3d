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

    void hideAd();

    View getContainerView();

    /**
     * Whether the banner has loaded. getAdView() is available separately.
     */
    boolean isAdLoaded();

    AdView getAdView();

    Bitmap getCurrentBitmap();

    interface Listener extends TextStickerControls.StickerListener,
            TextEditorCallback {
        void onRetry();

        void onCancel();

        void onFrameSelected(Frame frame);

        /**
         * Receives the bitmap to save together with the sticker setup as JSON text, and whether
         * the frame is a template frame.
         */
        void saveResult(Bitmap bitmap, String stickerConfigJson, boolean isTemplateFrame);
    }
}
