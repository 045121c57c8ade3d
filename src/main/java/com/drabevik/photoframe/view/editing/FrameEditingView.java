/*
 * Builds the photo-frame editing screen. The constructor inflates the layout, sets up the sticker
 * canvas and its corner icons, wires each button to broadcast to the registered listeners, and
 * attaches a horizontal frame picker whose adapter reports taps back to onFrameSelected. After the
 * first layout pass it records the canvas size, may show an ad, and reapplies
 * FrameStore.currentFrame. onFrameApplied picks one of four load paths. Each path ends the same
 * way: it resizes the foreground and sticker views to the fitted size, replaces sourceBitmap,
 * drops all stickers and sends a preview to listeners through onFiltersRequested. Because fitting
 * uses viewWidth and viewHeight, a frame applied before the first layout pass is fitted into a 0×0
 * box.
 */
package com.drabevik.photoframe.view.editing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapter;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapterBase;
import com.drabevik.photoframe.controller.ads.AdController;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.glide.LocalImageSource;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.BitmapScaler;
import com.drabevik.photoframe.util.EditorSession;
import com.drabevik.photoframe.util.FrameStore;
import com.drabevik.photoframe.util.ScaleConfig;
import com.drabevik.photoframe.view.base.text.StickerTextEditor;
import com.status.android.islamic_picture.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.StickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The editing screen. It shows the applied frame in foregroundView over the sticker canvas, offers
 * a horizontal frame picker, and forwards every user action to the registered PreviewView.Listener
 * listeners through a read-only view of the set.
 */
public final class FrameEditingView extends StickerTextEditor<PreviewView.Listener> implements FrameAdapter.OnFrameSelectedListener, PreviewView {
    /**
     * Made by presenterFactory with this view as its selection listener. showFrames fills it and
     * refreshFrames redraws it.
     */
    private FrameAdapterBase frameAdapter;
    StickerView stickerView;
    ImageView foregroundView;
    private RecyclerView frameList;
    /**
     * Mutable copy of the most recently loaded frame bitmap, shown in foregroundView and returned
     * by getCurrentBitmap. It is null until the first load finishes, and the old copy is recycled
     * each time a new one replaces it.
     */
    Bitmap sourceBitmap;
    /**
     * The frame last passed to onFrameApplied. The filter button and the loadImage callback read
     * its image URL. While it is still null, pressing the filter button throws inside the
     * per-listener try and shows the image_not_selected toast.
     */
    Frame frame = null;
    /**
     * The latest frame load. Applying a frame clears it, so an earlier frame's load can't end
     * after a later frame's and replace it.
     */
    private Target<?> frameLoad;
    /**
     * Measured size of the sticker canvas from the first layout pass, and zero before it. Every
     * load path uses it as the box that the frame's size is fitted into.
     */
    int viewWidth;
    int viewHeight;

    public FrameEditingView(LayoutInflater layoutInflater, PresenterFactory presenterFactory, AppContext context) {
        view = layoutInflater.inflate(R.layout.activity_frame_editing_front_1, null, false);

        // The banner slot is given the smart-banner height for this device, in pixels, before any
        // ad loads into it.
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(view.getContext());
        AdView adView = findView(R.id.adView);
        adView.getLayoutParams().height = adHeight;


        stickerView = findView(R.id.sticker_view);

        // The library's fields are set directly: the canvas is unlocked, sticker borders are
        // hidden, the double-tap timeout is 250, and the background is white.
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.showBorder = false;
        stickerView.postInvalidate();
        stickerView.doubleTapTimeout = 250;
        stickerView.setBackgroundColor(Color.WHITE);
        // The no-argument callback partially locks the editor. The one taking a sticker forwards
        // it to every listener as onStickerDoubleTapped.
        stickerView.listener = new StickerView.Listener() {
            @Override
            public void onStickerEditing() {
                setPartialLocked(true);
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                    callback.onStickerDoubleTapped(sticker);
                }
            }
        };
        // Three icons are built, each pairing a drawable with the event class that matches it
        // (delete, zoom, flip), and all three are installed together by setIcons.
        Drawable deleteDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.sticker_ic_close_white_18dp);
        StickerIcon deleteIcon = new StickerIcon(deleteDrawable, 0);
        deleteIcon.iconEvent = new DeleteIconEvent();

        Drawable zoomDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.sticker_ic_scale_white_18dp);
        StickerIcon zoomIcon = new StickerIcon(zoomDrawable, 3);
        zoomIcon.iconEvent = new ZoomIconEvent();

        Drawable flipDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.sticker_ic_flip_white_18dp);
        StickerIcon flipIcon = new StickerIcon(flipDrawable, 1);
        flipIcon.iconEvent = new com.xiaopo.flying.sticker.FlipIconEvent();

        stickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon, zoomIcon, flipIcon}));

        // All five button bindings share this one try. If any lookup or binding throws, the
        // buttons after it stay unwired and the constructor carries on.
        try {
            findView(R.id.btnPickSticker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                        callback.onPickStickerClick();
                    }
                }
            });
            findView(R.id.btnAddText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                        callback.onAddTextClick();
                    }
                }
            });
            findView(R.id.btnSaveImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current sticker is cleared before listeners receive onSaveClick.
                    stickerView.currentSticker = null;
                    for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                        callback.onSaveClick();
                    }
                }
            });
            findView(R.id.btnFrame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                        callback.onFramesClick();
                    }
                }
            });
            findView(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener gets its own 360-scaled preview and the current frame's URL,
                    // with the flag true. The flag is false when the call comes after a frame
                    // load. A failure is handled per listener, so each failing listener shows its
                    // own toast.
                    for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                        try {
                            callback.onFiltersRequested(BitmapScaler.scaleBitmap(sourceBitmap, 360), frame.getImageUrl(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.image_not_selected), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // do nothing
        }

        foregroundView = findView(R.id.foreground);
        frameList = findView(R.id.listFrame);

        // The adapter calls back into this view's onFrameSelected, which forwards the tap to the
        // listeners.
        frameAdapter = presenterFactory.createPresenter(false, this, context);
        frameList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        frameList.setHasFixedSize(true);
        frameList.addItemDecoration(new SpacingItemDecoration(13, 0));
        frameList.setAdapter(frameAdapter);

        // capture sticker view size
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the size capture, the ad check and the
                // frame reapply each run once, on the first layout pass only.
                stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = stickerView.getMeasuredHeight();
                viewWidth = stickerView.getMeasuredWidth();
                // The cast requires the inflater's context to be a FrameEditingActivity. The
                // activity is used both to show the ad and to reach its editorView.
                FrameEditingActivity activity = (FrameEditingActivity) view.getContext();

                try {
                    long t = GlobalApplication.getInstance().getAppPreferences().getActionCount();
                    // The ad shows only once the stored action count reaches 3. For example, a
                    // count of 2 does nothing, while a count of 3 shows the ad and resets the
                    // counter. Any error here is swallowed, so the frame reapply below still runs.
                    if (t >= 3) {
                        AdController.getInstance().showAd(activity);
                        GlobalApplication.getInstance().getAppPreferences().resetActionCount();
                    }
                } catch (Exception e) {
                    // do nothing
                }


                // The stored frame is reapplied only now, when viewWidth and viewHeight hold real
                // sizes for fitting.
                if (FrameStore.currentFrame != null) {
                    activity.editorView.onFrameApplied(FrameStore.currentFrame);
                }
            }
        });
    }

    /**
     * Cross-fades a view. Any running fade is cancelled first; otherwise an earlier hide could end
     * after a new show and set the view GONE again. Showing makes the view VISIBLE at alpha 0 and
     * animates to 1. Hiding animates to 0, then on end resets alpha to 1 and sets GONE, so the
     * view's alpha is back at 1 while it is hidden.
     */
    private void fadeView(final View view, final boolean show) {
        view.animate().cancel();
        ViewPropertyAnimator animator;
        AnimatorListenerAdapter listenerAdapter;
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            animator = view.animate().alpha(1);
            listenerAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setAlpha(1);
                }

            };

        } else {
            animator = view.animate().alpha(0);
            listenerAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setAlpha(1);
                    view.setVisibility(View.GONE);
                }

            };
        }

        // A ViewPropertyAnimator starts on the next frame by itself, so a listener attached here
        // still receives the end callback.
        animator.setListener(listenerAdapter);
    }

    /**
     * Loads a frame from a stream-backed source, used by both encrypted paths. The frame's native
     * size comes from the application's sizeCache, keyed by maskUrl. A missing entry or a failing
     * lookup falls back to (-1, -1).
     */
    private void loadImage(final LocalImageSource source, final String maskUrl) {

        Pair<Integer, Integer> type;
        try {
            type = GlobalApplication.getInstance().getCaches().sizeCache.get(maskUrl);
            if (type == null) {
                type = new Pair<Integer, Integer>(-1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = new Pair<>(-1, -1);
        }
        // The native size is published in shared static state before the load starts.
        // onFrameApplied reset it to null just before calling this.
        EditorSession.frameSize = type;
        // fitSize gives the display size inside the canvas box. The ratio between that size and
        // the native size then sets the decode target, rounded down. For example, a fitted width
        // of 301 with a ratio of 1.5 gives 451.5, which becomes 451. The views are later sized to
        // the fitted size, not to this target.
        final Pair<Integer, Integer> scaled = BitmapScaler.fitSize(new Pair<Integer, Integer>(viewWidth, viewHeight), type);
        float scale = BitmapScaler.getScaleRatio(scaled, type);
        final int width = (int) Math.floor(scaled.first * scale);
        final int height = (int) Math.floor(scaled.second * scale);
        // The cast requires Glide.with to return the app's AppRequestManager. The returned target
        // is stored in frameLoad so that the next onFrameApplied can clear it.
        frameLoad = ((AppRequestManager) Glide.with(view.getContext())).asBitmap()
                .load(source)
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int actualWidth = scaled.first;
                        int actualHeight = scaled.second;
                        foregroundView.getLayoutParams().height = actualHeight;
                        foregroundView.getLayoutParams().width = actualWidth;

                        stickerView.getLayoutParams().height = actualHeight;
                        stickerView.getLayoutParams().width = actualWidth;
                        try {
                            // On the first load sourceBitmap is null, so recycle throws and the
                            // catch skips it. Either way the finally block stores a mutable copy,
                            // so the view holds a bitmap separate from the one Glide delivered.
                            sourceBitmap.recycle();
                            sourceBitmap = null;
                        } catch (Exception e) {
                            // no previous bitmap to release
                        }
                        finally {
                            sourceBitmap = resource.copy(resource.getConfig(), true);
                        }

                        foregroundView.setImageBitmap(sourceBitmap);

                        // Every frame change drops all stickers. A current sticker is unlocked
                        // and cleared before redrawing.
                        stickerView.stickers.clear();
                        if (stickerView.currentSticker != null) {
                            stickerView.currentSticker.unlock();
                            stickerView.currentSticker = null;
                        }

                        stickerView.invalidate();
                        stickerView.invalidate();

                        // The preview is scaled to 360 from the new copy. The URL is read from the
                        // frame field when the load finishes, not when it started.
                        Bitmap preview = BitmapScaler.scaleBitmap(sourceBitmap, 360);
                        String imageUrl = frame.getImageUrl();
                        for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                            callback.onFiltersRequested(preview, imageUrl, false);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });


    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        Glide.with(view.getContext())
                .asBitmap()
                .load(bitmap)
                .into(foregroundView);
    }

    private void hideFrameList() {
        fadeView(frameList, false);
    }

    @Override
    public void onMotion(MotionEvent event) {
        // Outside-touch hiding applies only while the picker is on screen. For example, a touch at
        // y=100 when the list spans y=1500 to 1700 in the window hides it.
        if (frameList.getVisibility() == View.VISIBLE) {
            float x = event.getX(), y = event.getY();
            int offset[] = new int[2];
            // The list's bounds are taken in window coordinates, as the activity's touch events
            // are. Any touch outside them hides the list.
            frameList.getLocationInWindow(offset);
            if (!new RectF(offset[0], offset[1], offset[0] + frameList.getWidth(), offset[1] + frameList.getHeight()).contains(x, y)) {
                hideFrameList();
            }
        }
    }

    @Override
    public void onFrameSelected(Frame frame) {
        // Only frames of type 2 close the picker. For other types it stays open. Every selection
        // is forwarded to the listeners either way.
        if (frame.getType() == 2) {
            hideFrameList();
        }
        for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
            callback.onFrameSelected(frame);
        }
    }

    @Override
    public void showFrames(List<Frame> frames) {
        // The adapter receives the list even when it is null or empty. The picker fades in only
        // for a non-empty list; otherwise its visibility is left as it was.
        frameAdapter.setFrames(frames);
        if (frames != null && frames.size() != 0) {
            fadeView(frameList, true);
        }
    }

    @Override
    public View getContainerView() {
        // Returns the same sticker canvas as getStickerView.
        return stickerView;
    }


    @Override
    public StickerView getStickerView() {
        return stickerView;
    }

    @Override
    public void onFrameApplied(final Frame frame) {
        // The field is set before any load starts. The posted identity check and the load
        // callbacks rely on it to tell which frame is the newest.
        this.frame = frame;
        Glide.with(view.getContext()).clear(frameLoad);

        // The shared native size and scale ratio are reset for every applied frame. Each path sets
        // the size again once it knows it.
        EditorSession.frameSize = null;
        ScaleConfig.scaleRatio = 1;

        // Choosing the mask URL: asset frames keep their image URL, thumb frames use the URL
        // stored in preferences for that frame, and all others keep the image URL.
        String maskUrl = frame.getImageUrl();
        if (frame.isAssetFile()) {
            maskUrl = frame.getImageUrl();
        } else if (frame.isThumb()) {
            maskUrl = GlobalApplication.getInstance().getAppPreferences().getFrameImageUrl(frame);
        }

        // The branches are checked in order: an asset whose settings say encrypted, then an
        // encrypted frame read from the cache directory, then a plain asset, then everything else.
        // So an asset with encrypted settings never reaches the plain-asset branch.
        if (frame.isAssetFile() && frame.getSettings() != null && frame.getSettings().isEncrypted()) {
            InputStream inputStream = null;
            try {
                // skip the identifier's prefix to get the asset path
                AssetFileDescriptor assetFileDescriptor = view.getContext().getAssets().openFd(frame.getIdentifier().substring(9));
                inputStream = assetFileDescriptor.createInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening the asset failed, the stream is still null and loadImage runs anyway with
            // a source wrapping null.
            loadImage(new LocalImageSource(maskUrl, inputStream), maskUrl);
        } else if (frame.isEncrypted()) {
            // The encrypted file is looked up in the app's cache directory under the mask URL as
            // its relative name.
            File file = new File(view.getContext().getCacheDir(), maskUrl);
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            loadImage(new LocalImageSource(maskUrl, inputStream), maskUrl);
        } else if (frame.isAssetFile()) {
            // resize the image frame
            try {
                // Unlike loadImage, this path reads the native size from the asset itself rather
                // than from sizeCache. It then loads the image by maskUrl. An IOException here
                // skips the load entirely, so the previous bitmap stays on screen.
                AssetFileDescriptor assetFileDescriptor = view.getContext().getAssets().openFd(frame.getIdentifier().substring(9));
                InputStream inputStream = assetFileDescriptor.createInputStream();

                Pair<Integer, Integer> type = BitmapScaler.readImageSize(inputStream);
                try {
                    // Any IOException or NullPointerException from closing the size-reading stream
                    // is ignored, so the load still goes ahead.
                    inputStream.close();
                } catch (IOException | NullPointerException ignored) {
                }
                EditorSession.frameSize = type;
                final Pair<Integer, Integer> scaled = BitmapScaler.fitSize(new Pair<Integer, Integer>(viewWidth, viewHeight), type);
                float scale = BitmapScaler.getScaleRatio(scaled, type);
                final int width = (int) Math.floor(scaled.first * scale);
                final int height = (int) Math.floor(scaled.second * scale);
                frameLoad = ((AppRequestManager) Glide.with(view.getContext())).asBitmap()
                        .load(maskUrl)
                        .into(new CustomTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int actualWidth = scaled.first;
                                int actualHeight = scaled.second;
                                foregroundView.getLayoutParams().height = actualHeight;
                                foregroundView.getLayoutParams().width = actualWidth;

                                stickerView.getLayoutParams().height = actualHeight;
                                stickerView.getLayoutParams().width = actualWidth;
                                try {
                                    sourceBitmap.recycle();
                                    sourceBitmap = null;
                                } catch (Exception e) {
                                    // no previous bitmap to release
                                }
                                finally {
                                    sourceBitmap = resource.copy(resource.getConfig(), true);
                                }

                                foregroundView.setImageBitmap(sourceBitmap);

                                stickerView.stickers.clear();
                                if (stickerView.currentSticker != null) {
                                    stickerView.currentSticker.unlock();
                                    stickerView.currentSticker = null;
                                }

                                stickerView.invalidate();
                                stickerView.invalidate();

                                Bitmap preview = BitmapScaler.scaleBitmap(sourceBitmap, 360);
                                // The URL of the frame this load is for.
                                String imageUrl = frame.getImageUrl();
                                for (PreviewView.Listener callback : Collections.unmodifiableSet(listeners)) {
                                    callback.onFiltersRequested(preview, imageUrl, false);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            } catch (IOException ignored) {

            }
        } else {
            // Frames of any other kind are first fetched as a File through Glide. submit() runs
            // the request without a view target, so all the work happens in the listener.
            // frameLoad holds that file request until the posted step replaces it with the bitmap
            // load.
            frameLoad = ((AppRequestManager) Glide.with(view.getContext())).asFile()
                    .load(maskUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // A failed fetch only prints the error and returns false, leaving
                            // Glide's own failure handling in place. The screen keeps whatever it
                            // showed before.
                            e.printStackTrace();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            final FrameEditingView view = FrameEditingView.this;

                            // The native size is read from the fetched file on the listener's
                            // thread, before any view work is posted.
                            Pair<Integer, Integer> type = BitmapScaler.readImageSize(view.view.getContext(), resource);
                            final Pair<Integer, Integer> scaled = BitmapScaler.fitSize(new Pair<Integer, Integer>(viewWidth, viewHeight), type);
                            EditorSession.frameSize = type;
                            float scale = BitmapScaler.getScaleRatio(scaled, type);
                            final int width = (int) Math.floor(scaled.first * scale);
                            final int height = (int) Math.floor(scaled.second * scale);
                            // This listener runs on a Glide worker thread, so the view work is
                            // posted to the UI thread.
                            view.view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A frame applied since the file came has replaced this one.
                                    if (view.frame != frame) {
                                        return;
                                    }
                                    // Storing the nested bitmap load in frameLoad lets a later
                                    // onFrameApplied clear this load too.
                                    view.frameLoad = ((AppRequestManager) Glide.with(view.view.getContext())).asBitmap()
                                            .load(resource)
                                            .into(new CustomTarget<Bitmap>(width, height) {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    int actualWidth = scaled.first;
                                                    int actualHeight = scaled.second;
                                                    view.foregroundView.getLayoutParams().height = actualHeight;
                                                    view.foregroundView.getLayoutParams().width = actualWidth;

                                                    view.stickerView.getLayoutParams().height = actualHeight;
                                                    view.stickerView.getLayoutParams().width = actualWidth;
                                                    try {
                                                        view.sourceBitmap.recycle();
                                                        view.sourceBitmap = null;
                                                    } catch (Exception e) {
                                                        // no previous bitmap to release
                                                    }
                                                    finally {
                                                        view.sourceBitmap = resource.copy(resource.getConfig(), true);
                                                    }

                                                    view.foregroundView.setImageBitmap(view.sourceBitmap);

                                                    view.stickerView.stickers.clear();
                                                    if (view.stickerView.currentSticker != null) {
                                                        view.stickerView.currentSticker.unlock();
                                                        view.stickerView.currentSticker = null;
                                                    }

                                                    view.stickerView.invalidate();
                                                    view.stickerView.invalidate();

                                                    Bitmap preview = BitmapScaler.scaleBitmap(view.sourceBitmap, 360);
                                                    // The URL comes from the frame field when the bitmap
                                                    // arrives. The identity check passed only when the
                                                    // runnable was posted.
                                                    String imageUrl = view.frame.getImageUrl();
                                                    for (PreviewView.Listener callback : Collections.unmodifiableSet(view.listeners)) {
                                                        callback.onFiltersRequested(preview, imageUrl, false);
                                                    }
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }
                                            });
                                }
                            });
                            // Returning false lets Glide finish its own handling. All of the work
                            // is done by the nested bitmap load posted above.
                            return false;
                        }
                    })
                    .submit();
        }

    }

    @Override
    public void refreshFrames() {
        // Redraws the picker with the adapter's current frames, for example after a frame's state
        // has changed.
        frameAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean hidePickerOrAllowClose() {
        // Back handling: a visible picker is hidden and the close is refused. With the picker
        // already hidden, closing is allowed.
        if (frameList.getVisibility() == View.VISIBLE) {
            hideFrameList();
            return false;
        }
        return true;
    }

    @Override
    public AdView getAdView() {
        return findView(R.id.adView);
    }

    @Override
    public Bitmap getCurrentBitmap() {
        // Returns the frame copy made by the latest load, or null before any load has finished.
        return sourceBitmap;
    }
}
