/*
 * Edits a photo with a decorative frame. onCreate reads the frame held in the static FrameStore,
 * decodes its image with Glide to pick a portrait or landscape lock, and builds the editor view,
 * the three tasks and the reward-ad hookup; onStart registers listeners and loads the frame list.
 * Picking a frame runs through a lock check (premium dialog and rewarded ad), then a cache or
 * download check, and ends in loadImage. loadImage applies the frame in place or restarts the
 * activity when the frame's shape differs. Saving asks for storage permission, renders the editor
 * container to a DCIM file, and onFileSaved opens ShareActivity.
 */
package com.drabevik.photoframe.controller.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.status.android.islamic_picture.R;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.ads.RewardAdController;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.glide.LocalImageSource;
import com.drabevik.photoframe.model.FilterTask;
import com.drabevik.photoframe.model.FrameEditingTask;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.BitmapScaler;
import com.drabevik.photoframe.util.FileCache;
import com.drabevik.photoframe.util.FrameStore;
import com.drabevik.photoframe.view.base.DialogController;
import com.drabevik.photoframe.view.dialog.AppSettingsDialog;
import com.drabevik.photoframe.view.dialog.DownloadDialog;
import com.drabevik.photoframe.view.dialog.PremiumDialog;
import com.drabevik.photoframe.view.editing.FrameEditingView;
import com.drabevik.photoframe.view.editing.PreviewView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the activity, it is the callback target for the reward-ad controller, the
 * frame-editing, frame and download tasks, and the settings, download and premium dialogs, so most
 * of its public methods are entered from those objects, not from the UI.
 */
public class FrameEditingActivity extends StickerEditorActivity implements
        RewardAdController.Listener,
        FrameEditingTask.Listener,
        FrameTask.Listener,
        AppSettingsDialog.Callback,
        DownloadDialog.Callback, PremiumDialog.Callback
{

    // Views
    public PreviewView editorView;
    /**
     * Holds at most one dialog at a time. Every path that opens a dialog dismisses the previous
     * one first, and onDestroy releases whichever is left.
     */
    DialogController loader;
    /**
     * Starts as portrait. onCreate's Glide callback sets it from the frame image's shape, and
     * loadImage compares each newly chosen frame against it.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


    /**
     * Created in onCreate. Its listener is attached in onStart and detached in onStop; saved-file
     * results come back through onFileSaved.
     */
    FrameEditingTask editingTask;
    /**
     * Also created in onCreate with a main-looper Handler. It supplies the frame list and is told
     * about frames unlocked by a reward.
     */
    private FrameTask frameTask;
    /**
     * Builds and caches the filtered previews per image URL. It also produces the full filtered
     * bitmap for frames of type 4.
     */
    private FilterTask filterTask;
    /**
     * Image URL of the applied frame. It stays null until onFiltersRequested receives one.
     */
    private String selectedImage = null;
    /**
     * onCreate sets this to an empty list. The code here reads it only as a null check before the
     * filter path runs.
     */
    private List<Uri> imageUris;

    /**
     * Replaces any open dialog with a download dialog for the frame. The outcome returns through
     * onDownloadResult, which calls loadImage.
     */
    private void showFrame(final Frame frame) {
        if (null != loader) {
            loader.dismiss();
        }

        loader = getFactory().getViewFactory().createDownloadDialog(frame, this);
        loader.show();
    }

    /**
     * Stores the frame as both pending and current before loading. A restarted activity reads
     * FrameStore.currentFrame in onCreate, so the order matters. The image comes from one of three
     * sources: an encrypted asset, an encrypted file in the cache dir, or a plain URL. Each source
     * decodes the image and compares its shape with the locked orientation.
     */
    private void loadImage(final Frame frame) {
        FrameStore.pendingFrame = frame;
        FrameStore.currentFrame = frame;


        // Passed as the requested width and height to the two encrypted targets. The plain-URL
        // branch uses the no-argument CustomTarget instead, which asks for the original size.
        final int target = 680;
        // Only assets whose settings exist and are marked encrypted take this branch. Other assets
        // fall through to the else, where frame.isEncrypted() decides.
        if ((FrameStore.currentFrame.isAssetFile() && FrameStore.currentFrame.getSettings() != null &&
                FrameStore.currentFrame.getSettings().isEncrypted())) {
            String imageUri = FrameStore.currentFrame.getImageUrl();

            // Any failure to open the asset is swallowed, leaving the stream null when it is
            // handed to LocalImageSource.
            FileInputStream stream = null;
            try {
                // the asset path follows a 9-character identifier prefix
                stream = getAssets().openFd(FrameStore.currentFrame.getIdentifier().substring(9)).createInputStream();
            } catch (Exception ex) {
            }
            // Pairs the image URL with the open stream, so Glide loads the bytes from the stream
            // rather than fetching the URL.
            LocalImageSource localImageSource = new LocalImageSource(imageUri, stream);

            ((AppRequestManager) Glide.with(getApplicationContext())).asBitmap().load(localImageSource).into(new CustomTarget<Bitmap>(target, target) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Width strictly below height counts as portrait, so a square image such as
                    // 500x500 counts as landscape.
                    int orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    // On a match the frame is applied to the current editor. On a mismatch this
                    // instance finishes and a fresh one starts; its onCreate finds the frame
                    // already in FrameStore.currentFrame and locks to the new orientation.
                    if (FrameEditingActivity.this.orientation == orientation) {

                        FrameEditingActivity.this.editorView.onFrameApplied(frame);
                    }
                    else
                    {
                        FrameEditingActivity.this.finish();
                        Intent intent = new Intent(FrameEditingActivity.this.getApplicationContext(), FrameEditingActivity.class);
                        FrameEditingActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });


        } else {
            if (FrameStore.currentFrame.isEncrypted()) {
                // The stored URL doubles as the file name inside the app cache directory, where a
                // downloaded encrypted frame is expected.
                String imageUri = GlobalApplication.getInstance().getAppPreferences()
                        .getFrameImageUrl(FrameStore.currentFrame);

                File file = new File(getCacheDir(), imageUri);
                FileInputStream stream = null;
                try {
                    // A missing file leaves the stream null, and the load still goes ahead with
                    // it.
                    stream = new FileInputStream(file);

                } catch (FileNotFoundException e) {
                }

                LocalImageSource localImageSource = new LocalImageSource(imageUri, stream);

                ((AppRequestManager) Glide.with(getApplicationContext())).asBitmap().load(localImageSource).into(new CustomTarget<Bitmap>(target, target) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        if (FrameEditingActivity.this.orientation == orientation) {
                            FrameEditingActivity.this.editorView.onFrameApplied(frame);
                        }
                        else
                        {
                            FrameEditingActivity.this.finish();
                            Intent intent = new Intent(FrameEditingActivity.this.getApplicationContext(), FrameEditingActivity.class);
                            FrameEditingActivity.this.startActivity(intent);
                        }
                    }
                });
            } else {
                // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk,
                // so reselecting the frame avoids another fetch.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(FrameStore.currentFrame.getImageUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                if (FrameEditingActivity.this.orientation == orientation) {

                                    FrameEditingActivity.this.editorView.onFrameApplied(frame);

                                }
                                else
                                {
                                    FrameEditingActivity.this.finish();
                                    Intent intent = new Intent(FrameEditingActivity.this.getApplicationContext(), FrameEditingActivity.class);
                                    FrameEditingActivity.this.startActivity(intent);
                                }
                            }
                        });
            }
        }

    }


    /**
     * The application caches are cleared on every call, including the early return for a null URL.
     */
    @Override
    public final void onFiltersRequested(Bitmap preview, String imageUrl, boolean showList) {

        GlobalApplication.getInstance().getCaches().clear();

        // Assigned before the null check, so a null URL resets selectedImage to null. That null
        // lets the type 4 guard in onFrameCollectionItemClicked pass.
        selectedImage = imageUrl;
        if (imageUrl == null) {

            Toast.makeText(this, getResources().getString(com.status.android.islamic_picture.R.string.image_not_selected), Toast.LENGTH_LONG).show();
            return;
        }

        // Previews already built for this frame are shown only when the filter list was asked
        // for. Every other case builds them again from the preview.
        if (filterTask.isFilteredPreviewLoaded(imageUrl) && showList) {

            editorView.showFrames(filterTask.getFilterList());

            return;
        }

        // Rebuilds previews from the supplied bitmap for this URL. This covers both a first
        // request and a request made without showList.
        filterTask.loadFilteredPreviews(preview, imageUrl);
    }

    @Override
    public final void onFrameSelected(Frame frame) {

        // Selecting from the editor list follows the same route as a tap in the frame collection.
        onFrameCollectionItemClicked(frame);
    }

    /**
     * Only a result of 2 leads to loadImage; any other value does nothing here.
     */
    @Override
    public final void onDownloadResult(Frame frame, int result) {
        if (result == 2) {
            loadImage(frame);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every touch reaches the editor view first, including touches that child views go on to
        // consume, and normal dispatch then continues.
        editorView.onMotion(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onRewardEarned() {
        // Without a pending frame there is nothing to unlock, so a reward earned outside a frame
        // choice is ignored.
        if (null == FrameStore.pendingFrame) {

            return;
        }
        // The unlock is persisted, and the in-memory settings are also cleared. onRewardAdClosed
        // goes on only when isLocked() is false on this same object.
        GlobalApplication.getInstance().getAppPreferences().saveUnlockedFrame(FrameStore.pendingFrame);
        FrameStore.pendingFrame.getSettings().setLocked(false);
        // The refresh is posted 250 ms later on the main looper, not run right away.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                editorView.refreshFrames();
            }
        }, 250);
        // Lets the frame task update its own list entry for the frame.
        frameTask.unlockFrameItem(FrameStore.pendingFrame);
    }

    @Override
    public final void onRewardAdClosed() {
        // A refresh is scheduled on every close, even when no frame is pending or the frame stayed
        // locked.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                editorView.refreshFrames();
            }
        }, 250);
        // A frame that is still locked means no reward cleared it, so closing the ad does not
        // apply it.
        if (null == FrameStore.pendingFrame || FrameStore.pendingFrame.getSettings().isLocked()) {
            return;
        }

        // From here the routing matches onFrameCollectionItemClicked: asset frames load directly,
        // encrypted frames depend on FileCache, and the rest are probed through Glide.
        final Frame frame = FrameStore.pendingFrame;
        if (frame.isAssetFile()) {
            loadImage(frame);
            return;
        }

        String url = frame.getImageUrl();
        if (frame.isThumb()) {
            // Thumbnail frames keep their full-image URL in preferences, not in getImageUrl().
            url = GlobalApplication.getInstance().getAppPreferences().getFrameImageUrl(frame);
        }

        if (frame.isEncrypted()) {
            if (FileCache.isCached(frame)) {
                loadImage(frame);
            } else {
                showFrame(frame);
            }
        } else {
            ((AppRequestManager) Glide.with((Context) this))
                    .asFile()
                    .load(url)
                    .setCacheOnly(true)
                    .setListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, final Target<File> target, boolean isFirstResource) {

                            // Dialog and view work is moved onto the main thread, whichever thread
                            // invokes the listener.
                            FrameEditingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // cleared, or the activity's next start would run this check again
                                    Glide.with(FrameEditingActivity.this).clear(target);
                                    showFrame(frame);
                                }
                            });
                            // Returning false keeps Glide's normal delivery to the submitted
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                            // A file whose width or height reads as zero or less, such as 0x0, is
                            // treated as unusable and sent to the download dialog instead.
                            Pair<Integer, Integer> size = BitmapScaler.readImageSize(FrameEditingActivity.this, resource);
                            if (size.first > 0 && size.second > 0) {
                                FrameEditingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImage(frame);
                                    }
                                });

                            } else {
                                FrameEditingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFrame(frame);
                                    }
                                });
                            }


                            return false;
                        }
                    })
                    .submit();
        }
    }

    @Override
    public final void onWatchAdClicked() {
        // There are three outcomes: show a loaded ad, restart a failed load and tell the user, or
        // tell the user the ad is still loading.
        try {
            if (RewardAdController.getInstance().isAdLoaded()) {
                RewardAdController.getInstance().showAd();
            } else if (RewardAdController.getInstance().hasLoadFailed()) {
                RewardAdController.getInstance().loadAd();
                Toast.makeText(this, getResources().getString(com.status.android.islamic_picture.R.string.toast_reward_ad_not_loaded), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(com.status.android.islamic_picture.R.string.toast_reward_ad_loading), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onSaveClick() {
        // Without a current frame there is nothing to save, and no permission is requested.
        if(FrameStore.currentFrame == null)
        {
            return;
        }
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        // The target folder is DCIM/<app_name>. mkdirs may fail silently, and
                        // saveFile is still called.
                        File photoFrameDirectory = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                FrameEditingActivity.this.getResources().getString(R.string.app_name));


                        try {
                            photoFrameDirectory.mkdirs();
                        } catch (Exception ex) {
                        }
                        // The name is the current millisecond count followed by the
                        // saved_image_format string; for example, 12345 gives "12345" plus that
                        // suffix.
                        File file = new File(photoFrameDirectory, System.currentTimeMillis() + getResources().getString(com.status.android.islamic_picture.R.string
                                .saved_image_format));
                        try {
                            file.createNewFile();
                        } catch (Exception ex) {
                        }
                        // Renders the editor's container view into the file. Completion arrives
                        // through onFileSaved.
                        editingTask.saveFile(FrameEditingActivity.this, file, editorView.getContainerView());
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Only a permanent denial opens the app-settings dialog. A plain denial
                        // leaves the screen as it is.
                        if (response.isPermanentlyDenied()) {
                            if (null != loader) {
                                loader.dismiss();
                            }

                            loader = getFactory().getViewFactory().createAppSettingsDialog(FrameEditingActivity.this);
                            loader.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request continues without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public final void onFramesClick() {
        // Until the frame task reports its list as loaded, the click does nothing.
        if (frameTask.isFrameItemListLoadedForFrameEditing()) {
            editorView.showFrames(frameTask.getCurrentItem());
        }
    }

    @Override
    public final void onOpenSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is fixed in code rather than read from the context, so the settings
        // page shown is always that package's page.
        Uri uri = Uri.fromParts("package", "com.status.android.islamic_picture", null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public final PreviewView getStickerView() {
        // Supplies the base sticker editor with the same view this activity builds in onCreate.
        return editorView;
    }


    // Activity events
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onBackPressed() {

        // While a fragment occupies R.id.content, this method returns without any action, so back
        // neither hides the picker nor closes the screen.
        if (null != getSupportFragmentManager().findFragmentById(R.id.content)) {
            return;
        }
        // A visible frame picker is hidden first (and false comes back); once it is gone,
        // back closes the activity.
        if (editorView.hidePickerOrAllowClose()) {
            finish();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation lock is applied synchronously below, and the Glide callbacks may apply
        // it again once the frame image is decoded.
        super.onCreate(savedInstanceState);


        imageUris = new ArrayList<Uri>();

        // The frame comes from static storage, so it may have been set by loadImage in a previous
        // instance that restarted into this one.
        if (FrameStore.currentFrame != null) {


            final int target = 680;
            if ((FrameStore.currentFrame.isAssetFile() && FrameStore.currentFrame.getSettings() != null &&
                    FrameStore.currentFrame.getSettings().isEncrypted())) {
                String imageUri = FrameStore.currentFrame.getImageUrl();

                FileInputStream stream = null;
                try {
                    // the asset path follows a 9-character identifier prefix
                    stream = getAssets().openFd(FrameStore.currentFrame.getIdentifier().substring(9)).createInputStream();
                } catch (Exception ex) {
                }
                LocalImageSource localImageSource = new LocalImageSource(imageUri, stream);

                ((AppRequestManager) Glide.with(getApplicationContext())).asBitmap().load(localImageSource).into(new CustomTarget<Bitmap>(target, target) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Writes the field that loadImage later compares against, then applies it
                        // as the lock.
                        FrameEditingActivity.this.orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                        FrameEditingActivity.this.setRequestedOrientation(FrameEditingActivity.this.orientation);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });


            } else {
                if (FrameStore.currentFrame.isEncrypted()) {
                    String imageUri = GlobalApplication.getInstance().getAppPreferences()
                            .getFrameImageUrl(FrameStore.currentFrame);

                    File file = new File(getCacheDir(), imageUri);
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);

                    } catch (FileNotFoundException e) {
                    }

                    LocalImageSource localImageSource = new LocalImageSource(imageUri, stream);

                    ((AppRequestManager) Glide.with(getApplicationContext())).asBitmap().load(localImageSource).into(new CustomTarget<Bitmap>(target, target) {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            FrameEditingActivity.this.orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                            FrameEditingActivity.this.setRequestedOrientation(FrameEditingActivity.this.orientation);
                        }
                    });
                } else {
                    // Unlike loadImage's plain-URL branch, this load asks for a 680 by 680 target
                    // and sets no disk cache strategy.
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(FrameStore.currentFrame.getImageUrl())
                            .into(new CustomTarget<Bitmap>(target, target) {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    FrameEditingActivity.this.orientation = resource.getWidth() < resource.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                                    FrameEditingActivity.this.setRequestedOrientation(FrameEditingActivity.this.orientation);
                                }
                            });
                }
            }


        } else {
            // Without a frame there is no image to measure, so the editor stays portrait.
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }


        // Holds whatever a Glide callback has already set if one ran during the load call, and
        // portrait otherwise. A later callback may switch it.
        this.setRequestedOrientation(orientation);


        try {
            // The shared controller keeps this activity as both listeners. onStart sets
            // closeListener again, and onDestroy releases this instance.
            RewardAdController.getInstance().listener = this;
            RewardAdController.getInstance().closeListener = this;
            RewardAdController.getInstance().loadAd();
        } catch (Exception ex) {
        }


        // Initialization
        AppContext appContext = getFactory().getAppContext();
        PresenterFactory presenterFactory = getFactory().getPresenterFactory();


        // The editor view is the activity's content and the target of every touch and task result;
        // the tasks below are created only after it.
        editorView = new FrameEditingView(appContext.context, presenterFactory, appContext);

        editingTask = new FrameEditingTask();
        frameTask = new FrameTask(new Handler(Looper.getMainLooper()));
        filterTask = new FilterTask();

        setContentView(editorView.getRootView());


        // Landscape screens hide the banner and never request an ad; portrait screens show it and
        // load one.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            editorView.getAdView().setVisibility(View.GONE);
        } else {
            editorView.getAdView().setVisibility(View.VISIBLE);
            editorView.getAdView().loadAd(new AdRequest.Builder().build());
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Any failure, such as having no current bitmap, is swallowed. The bitmap is unusable
            // after recycle, so this must run only at teardown.
            editorView.getCurrentBitmap().recycle();
        }
        catch (Exception ex)
        {

        }

        if (null != loader) {
            loader.release();
        }
        // The shared reward controller lets go of this editor, unless a newer one took its place.
        if (null != RewardAdController.getInstance()) {
            RewardAdController.getInstance().release(this);
        }
    }



    @Override
    public void onFileSaved(File file) {
        // Open the share screen for the saved file
        Intent intent = new Intent(FrameEditingActivity.this, ShareActivity.class);
        // ShareActivity must read the path under this same key, "_image_location_".
        intent.putExtra("_image_location_", file.getAbsolutePath());
        startActivity(intent);
    }


    @Override
    public void onFrameCollectionItemClicked(final Frame frame) {

        // Type 4 frames are filters applied to the current bitmap, not overlays. They skip the
        // lock, cache and orientation handling entirely.
        if (frame.getType() == 4) {

            // A selected image whose filtered previews have not finished loading blocks the
            // filter. With no image selected, the filter runs anyway.
            if (selectedImage != null && !filterTask.isFilteredPreviewLoaded(selectedImage)) {
                return;
            }
            if (imageUris != null) {
                // The filtered bitmap is built off the main thread and shown in onPostExecute on
                // the main thread. A null result, including one from a swallowed exception, shows
                // nothing.
                new AsyncTask() {

                    private Bitmap filterFrame() {
                        Bitmap bitmap = null;

                        try {
                            // The current bitmap is read from the worker thread while the editor
                            // may still be in use.
                            bitmap = filterTask.getFilteredBitmap(frame, editorView.getCurrentBitmap());

                        } catch (Exception ex) {
                        }
                        return bitmap;
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return filterFrame();
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Bitmap bitmap = (Bitmap) o;
                        super.onPostExecute(bitmap);

                        if (bitmap != null) {
                            editorView.showBitmap(bitmap);
                        }

                    }
                }.execute();
            }

            return;
        }

        // Set before the lock check, so onRewardEarned and onRewardAdClosed can find the frame
        // after the premium dialog.
        FrameStore.pendingFrame = frame;

        // A locked frame opens the premium dialog and stays pending. onRewardEarned and
        // onRewardAdClosed then carry it forward.
        if (frame.getSettings().isLocked()) {
            if (null != loader) {
                loader.dismiss();
            }

            loader = getFactory().getViewFactory().createPremiumDialog(this, frame);
            loader.show();

            return;
        }

        if (frame.isAssetFile()) {

            // Logs at the wtf level under the tag "xyz" before loading.
            Log.wtf("xyz", "asset file");
            loadImage(frame);
            return;
        }

        if (frame.isEncrypted()) {
            // Encrypted frames are loaded only once FileCache has them; otherwise the download
            // dialog fetches them first.
            if (FileCache.isCached(frame)) {
                loadImage(frame);
            } else {
                showFrame(frame);
            }
            return;
        }

        // Thumbnail frames are probed by their full-image URL from preferences, as in
        // onRewardAdClosed.
        String url = frame.getImageUrl();
        if (frame.isThumb()) {
            url = GlobalApplication.getInstance().getAppPreferences().getFrameImageUrl(frame);
        }

        ((AppRequestManager) Glide.with((Context) FrameEditingActivity.this))
                .asFile()
                .load(url)
                .setCacheOnly(true)
                .setListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, final Target<File> target, boolean isFirstResource) {

                        FrameEditingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // cleared, or the activity's next start would run this check again
                                Glide.with(FrameEditingActivity.this).clear(target);
                                showFrame(frame);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                        Pair<Integer, Integer> size = BitmapScaler.readImageSize(FrameEditingActivity.this, resource);
                        if (size.first > 0 && size.second > 0) {
                            FrameEditingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadImage(frame);
                                }
                            });

                        } else {
                            FrameEditingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFrame(frame);
                                }
                            });
                        }


                        return false;
                    }
                })
                .submit();
    }

    @Override
    public void onFramesEmpty() {

    }

    @Override
    public void onFramesLoaded(final List<Frame> frames) {
        // Each successful load replaces the editor's list with this one.
        editorView.showFrames(frames);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is added to the saved state. The current and pending frames live in FrameStore
        // statics instead.
        super.onSaveInstanceState(outState);



    }

    @Override
    public void onStart() {
        super.onStart();

        // The three registrations mirror the ones undone in onStop, so callbacks reach this
        // activity only while it is started.
        editorView.registerListener(this);
        editingTask.registerListener(this);
        frameTask.registerListener(this);
        // The frame list is requested again on every start, for example after returning from
        // ShareActivity.
        frameTask.loadFramesForFrameEditingActivity(FrameStore.currentFrame);
        try {
            // closeListener is set again because another instance may have taken it over while
            // this one was stopped.
            RewardAdController.getInstance().closeListener = this;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();


        // The reward controller's listeners are left in place here; only onDestroy releases them.
        editorView.unregisterListener(this);
        editingTask.unregisterListener(this);
        frameTask.unregisterListener(this);


    }
}
