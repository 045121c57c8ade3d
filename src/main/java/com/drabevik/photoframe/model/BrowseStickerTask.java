/*
 * Reads an assets folder whose subfolders each hold sticker files, working on a worker thread. It
 * makes one StickerItems group per non-empty subfolder, named after that subfolder and holding a
 * Sticker for every file in it. The groups are posted through the Handler to registered listeners.
 * loadSticker posts a finished list at once; otherwise it starts the worker kept in mThread, or
 * waits on it and replaces it. Once built, the list in mItems is reused by every later call.
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.model.pojo.StickerItems;
import com.status.android.islamic_picture.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowseStickerTask extends ObservableTask<BrowseStickerTask.Listener> {
    /**
     * Null until a load yields at least one group. It is volatile because the worker writes it
     * while the calling thread and the handler thread read it.
     */
    private volatile List<StickerItems> mItems;
    private Handler mHandler;
    private Thread mThread;

    public interface Listener {
        void stickersLoaded(List<StickerItems> items);
    }

    public BrowseStickerTask(Handler handler) {
        super();
        mHandler = handler;
    }

    private Thread createThread(final Context context, final String assetsFolder) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the lock while another load runs, and returns at once if that load
                // already set the list.
                loadStickerInBackground(context, assetsFolder);
                // Nothing is posted for a missing, unreadable or all-empty folder.
                if (mItems == null || mItems.size() == 0) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            l.stickersLoaded(mItems);
                        }
                    }
                });
            }
        });
        return thread;
    }

    /**
     * Synchronized so two load threads run one after the other. The list is built apart and set
     * whole, so readers never see it half filled, and a later load finds it set and adds nothing.
     */
    private synchronized void loadStickerInBackground(Context context, String assetsFolder) {
        if (mItems != null) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        List<StickerItems> items = null;
        try {
            // Each top-level entry is taken as a subfolder name. Entries "a" and "b" give two
            // groups, in the order listed.
            String[] subFolderName = assetManager.list(assetsFolder);
            if (subFolderName == null || subFolderName.length == 0) {
                return;
            }

            for (int i = 0; i < subFolderName.length; i++) {
                String[] fileNames = assetManager.list(assetsFolder + "/" + subFolderName[i]);
                // An empty subfolder is skipped and creates no group.
                if (fileNames == null || fileNames.length == 0) {
                    continue;
                }

                // Sized to the file count. Each Sticker keeps its bare file name and a path built
                // from folder names.
                List<Sticker> stickerList = new ArrayList<Sticker>(fileNames.length);
                for (String fileName : fileNames) {
                    Sticker sticker = new Sticker();
                    sticker.setFileName(fileName);
                    // The path prefix comes from the string resource assets_sticker_folder, not
                    // from the assetsFolder argument. The two must name the same folder for these
                    // paths to point at the listed files.
                    sticker.setFilePath(context.getResources().getString(R.string.assets_sticker_folder) + "/" + subFolderName[i] + "/" + fileName);
                    stickerList.add(sticker);
                }

                // Created only when a group is added, so if every subfolder is empty, items stays
                // null and so does mItems.
                if (items == null) {
                    items = new ArrayList<StickerItems>();
                }

                items.add(new StickerItems(subFolderName[i], stickerList));
            }
            // Published only after all groups are built. An IOException leaves mItems null, and
            // the next call lists the assets again.
            mItems = items;
        } catch (IOException e) {
        }
    }

    public void loadSticker(final Context context, final String assetsFolder) {
        // A loaded list is posted without starting a thread, still on the handler's looper thread.
        if (mItems != null && mItems.size() != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener l : getListeners()) {
                        l.stickersLoaded(mItems);
                    }
                }
            });
        } else {
            // First call: start the worker and return without waiting for it.
            if (mThread == null) {
                mThread = createThread(context, assetsFolder);
                mThread.start();
                return;
            } else if (mThread.isAlive()) {
                // Blocks the calling thread until the running load ends, then starts another,
                // which posts the groups that load made.
                try {
                    // An interrupt is swallowed. The finally still makes a new thread, which waits
                    // on the lock if the old load has not ended.
                    mThread.join();
                } catch (InterruptedException e) {
                } finally {
                    mThread = createThread(context, assetsFolder);
                }
            } else {
                // The previous load finished without groups, so a fresh thread lists the folder
                // again.
                mThread = createThread(context, assetsFolder);
            }
            mThread.start();
        }
    }
}
