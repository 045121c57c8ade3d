/*
 * Immutable holder whose stream the caller has already opened; both fields are set only in the
 * constructor.
 */
package com.drabevik.photoframe.glide;

import java.io.InputStream;

/**
 * Glide model for a frame read from an open stream (an asset or a cached download); key names it
 * in Glide's caches and in the size cache.
 */
public final class LocalImageSource {
    public final String key;
    public final InputStream stream;

    public LocalImageSource(String key, InputStream stream) {
        this.key = key;
        this.stream = stream;
    }
}
