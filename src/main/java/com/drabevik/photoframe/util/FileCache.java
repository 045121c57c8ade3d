/*
 * Looks in the cache directory for a regular file named by what the app preferences return for the
 * frame. Missing files and directories of that name both give false.
 */
package com.drabevik.photoframe.util;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.pojo.Frame;

import java.io.File;

/**
 * Whether an encrypted frame has been downloaded into getCacheDir() under its cache key.
 */
public final class FileCache {
    public static boolean isCached(Frame frame) {
        GlobalApplication app = GlobalApplication.getInstance();
        return new File(app.getCacheDir(), app.getAppPreferences().getFrameImageUrl(frame)).isFile();
    }
}
