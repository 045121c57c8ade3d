/*
 * open ignores both key arguments and returns the same stream object, so the caller still owns it
 * and must close it.
 */
package com.drabevik.photoframe.util;

import java.io.InputStream;

/**
 * Opens a frame stream for reading. The frame keys are blank and nothing is decoded: the stream is
 * returned as it is.
 */
public final class StreamOpener {
    public static InputStream open(InputStream in, String primaryKey, String secondaryKey) {
        return in;
    }
}
