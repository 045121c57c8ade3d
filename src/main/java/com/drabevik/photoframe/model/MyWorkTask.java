/*
 * Scans a DCIM subfolder off the main thread for files whose names end in any of three given
 * suffixes. It sorts the matches newest first and delivers their absolute paths on the thread of
 * the Handler passed in. Listeners are the ones registered through ObservableTask when the result
 * is posted: a non-empty list goes to onWorkItemLoaded, and no matches go to onEmptyWorks. Each
 * loadWorks call starts its own thread, so overlapping calls can report in either order.
 */
package com.drabevik.photoframe.model;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the pictures saved in DCIM/<folderName>, newest first, on a worker thread and reports on
 * the handler's thread.
 */
public class MyWorkTask extends ObservableTask<MyWorkTask.Listener> {
    private Handler mHandler;
    private String folderName;
    private String[] suffixes;

    public interface Listener {
        void onWorkItemLoaded(List<String> paths);

        void onEmptyWorks();
    }

    public MyWorkTask(Handler handler, String folderName, String savedImageFormat, String formatPng, String formatJpeg) {
        mHandler = handler;
        this.folderName = folderName;
        // Suffix order does not matter, because a file is kept as soon as any one of them matches.
        suffixes = new String[]{savedImageFormat, formatPng, formatJpeg};
    }

    public void loadWorks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The folder is resolved anew on every call, so a changed folderName field would
                // take effect on the next load.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
                List<File> files = new ArrayList<File>();
                // listFiles returns null when the folder is missing or is not a directory. That
                // case leaves the list empty, and listeners then get onEmptyWorks.
                File[] all = folder.listFiles();
                if (all != null) {
                    for (File file : all) {
                        String name = file.getName().toLowerCase();
                        for (String suffix : suffixes) {
                            // The match ignores case, so "A.PNG" matches "png". isFile skips
                            // directories whose names happen to end in a suffix. The break stops
                            // one file from being added twice when two suffixes are equal.
                            if (name.endsWith(suffix.toLowerCase()) && file.isFile()) {
                                files.add(file);
                                break;
                            }
                        }
                    }
                }
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // The arguments are swapped so that larger timestamps sort first: times
                        // 500 and 900 come out as 900, 500. A file deleted since listing reports 0
                        // and sorts last.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                final List<String> paths = new ArrayList<String>(files.size());
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
                // This hands the list to the handler's thread. Every listener receives the same
                // list instance, and with no listeners nothing is called.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            if (paths.isEmpty()) {
                                l.onEmptyWorks();
                            } else {
                                l.onWorkItemLoaded(paths);
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
