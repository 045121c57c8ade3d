/*
 * Renders the container view into an ARGB bitmap on the calling thread. A new thread then
 * compresses it into the target file at quality 100, asks the media scanner to index the file and
 * posts onFileSaved to the main looper.
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the edited picture: the container view (frame and stickers) is drawn on the UI thread and
 * written to the target file on a worker thread, then listeners hear of it on the main thread.
 */
public class FrameEditingTask extends ObservableTask<FrameEditingTask.Listener> {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onFileSaved(File file);
    }

    public void saveFile(Context context, final File target, View container) {
        final Context appContext = context.getApplicationContext();
        // Runs on the UI thread after layout; a container with zero width or height makes
        // createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn before the thread starts, so the file shows the view as it is at the moment of the
        // call.
        container.draw(new Canvas(bitmap));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        // "photo.PNG" is written as PNG, while "photo.jpg" or "photo" is written
                        // as JPEG; the quality of 100 matters only for JPEG, since PNG is
                        // lossless.
                        bitmap.compress(target.getName().toLowerCase().endsWith(".png")
                                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an IOException neither the scan nor onFileSaved happens.
                    return;
                } finally {
                    // Recycled in finally, so the pixel memory is released whether or not the
                    // write succeeded; nothing uses the bitmap after this.
                    bitmap.recycle();
                }
                MediaScannerConnection.scanFile(appContext, new String[]{target.getAbsolutePath()}, null, null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            l.onFileSaved(target);
                        }
                    }
                });
            }
        }).start();
    }
}
