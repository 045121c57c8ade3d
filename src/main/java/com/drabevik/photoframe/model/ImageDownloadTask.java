/*
 * Given a frame, starts a thread that resolves the full-image URL through AppPreferences, fetches
 * the image and posts exactly one of onImageDownloaded or onImageDownloadingFailed to the handler.
 * Encrypted frames go through the shared OkHttp client and are written as raw bytes; plain frames
 * are fetched with Glide's downloadOnly.
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a frame image on a worker thread and reports on the handler's thread. Encrypted frames
 * are stored as they are under getCacheDir()/cache key; plain ones go into Glide's disk cache,
 * where the editor's cache-only lookup finds them.
 */
public class ImageDownloadTask extends ObservableTask<ImageDownloadTask.Listener> {
    private Handler mHandler;

    public interface Listener {
        void onImageDownloaded(Frame frame);

        void onImageDownloadingFailed(IOException e);
    }

    public ImageDownloadTask(Handler handler) {
        mHandler = handler;
    }

    public void downloadImage(Context context, final Frame frame) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full-image URL, so a thumb frame downloads the file without "_thumb".
                String url = GlobalApplication.getInstance().getAppPreferences().getFrameImageUrl(frame);
                try {
                    if (frame.isEncrypted()) {
                        Response response = HttpManager.getInstance(appContext).client
                                .newCall(new Request.Builder().url(url).build()).execute();
                        // A non-2xx status closes the response and becomes an IOException, which
                        // ends in the failure callback.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }
                        File file = new File(appContext.getCacheDir(), url);
                        // Parent directories are made first, because the name may contain slashes.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // The whole body is read into memory before it is written out.
                            out.write(response.body().bytes());
                        } finally {
                            out.close();
                        }
                    } else {
                        // submit().get() blocks this worker until Glide has the file in its disk
                        // cache, so success is reported only after the image is stored.
                        Glide.with(appContext).downloadOnly().load(url).submit().get();
                    }
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Listener l : getListeners()) {
                                // Other exceptions, such as Glide's ExecutionException, are
                                // wrapped, so listeners always receive an IOException.
                                l.onImageDownloadingFailed(e instanceof IOException ? (IOException) e : new IOException(e));
                            }
                        }
                    });
                    // Returning here keeps a failure from also reporting success.
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            l.onImageDownloaded(frame);
                        }
                    }
                });
            }
        }).start();
    }
}
