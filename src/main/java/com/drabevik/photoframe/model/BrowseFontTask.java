/*
 * Lists the font files in an assets folder on a worker thread and turns each into a Fonto with an
 * upper-cased display name and an AssetTypeface for its path. The finished list goes to registered
 * listeners through the Handler. loadFont is the entry point. Once a list exists it is posted
 * straight away; otherwise loadFont starts the worker kept in mThread, or waits on it and replaces
 * it. After mItems is set, every later call reuses it.
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.drabevik.photoframe.model.pojo.Fonto;
import com.xiaopo.flying.sticker.AssetTypeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowseFontTask extends ObservableTask<BrowseFontTask.Listener> {
    /**
     * Null until a load finds at least one file, then kept for every later call. It is volatile
     * because the worker writes it while the calling thread and the handler thread read it.
     */
    private volatile List<Fonto> mItems;
    private Handler mHandler;
    /**
     * The latest worker. It is read and replaced only inside loadFont, on whatever thread calls
     * it.
     */
    private Thread mThread;

    public interface Listener {
        void fontsLoaded(List<Fonto> items);
    }

    public BrowseFontTask(Handler handler) {
        super();
        mHandler = handler;
    }

    private Thread createThread(final Context context, final String assetsFolder) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits for the lock if another load is running, then returns at once when that
                // load has already set the list.
                loadFontInBackground(context, assetsFolder);
                // An empty, missing or unreadable folder posts nothing, so listeners get no call
                // at all.
                if (mItems == null || mItems.size() == 0) {
                    return;
                }
                // Callbacks run on the Handler's looper thread, not on this worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            l.fontsLoaded(mItems);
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
    private synchronized void loadFontInBackground(Context context, String assetsFont) {
        if (mItems != null) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        List<Fonto> items = null;
        try {
            String[] fileNames = assetManager.list(assetsFont);
            if (fileNames == null || fileNames.length == 0) {
                return;
            }

            for (int j = 0; j < fileNames.length; j++) {
                if (items == null) {
                    items = new ArrayList<Fonto>();
                }
                // Strip the "def_assets_" prefix and the file extension
                int substring = 0;
                if (fileNames[j].startsWith("def_assets_")) {
                    // Example: "def_assets_serif.ttf" is cut from index 11 to the first dot,
                    // giving "serif", which is shown as "SERIF". A name without the prefix keeps
                    // its start.
                    substring = 11;
                }
                // Each file name must contain a dot; with none, indexOf gives -1 and substring
                // throws.
                String fontName = fileNames[j].substring(substring, fileNames[j].indexOf("."));
                items.add(new Fonto(fontName.toUpperCase(), new AssetTypeface(assetsFont + "/" + fileNames[j])));
            }
            // Set only after the loop ends. An IOException part way leaves mItems null, so the
            // next loadFont call reads the folder again.
            mItems = items;
        } catch (IOException e) {
        }
    }

    public void loadFont(final Context context, final String assetsFolder) {
        // With a list in hand no thread is started, and the post still keeps callbacks on the
        // handler's thread.
        if (mItems != null && mItems.size() != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener l : getListeners()) {
                        l.fontsLoaded(mItems);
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
                // which posts the list that load made.
                try {
                    // An interrupt is swallowed. The finally still makes the new thread, which
                    // then waits on the lock if the old load has not ended.
                    mThread.join();
                } catch (InterruptedException e) {
                } finally {
                    mThread = createThread(context, assetsFolder);
                }
            } else {
                // The last load ended without a list, so a fresh thread reads the folder again.
                mThread = createThread(context, assetsFolder);
            }
            mThread.start();
        }
    }
}
