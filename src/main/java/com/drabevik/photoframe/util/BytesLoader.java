/*
 * load ignores name and returns a new zero-length array on every call. This body never throws the
 * declared IOException.
 */
package com.drabevik.photoframe.util;

import java.io.IOException;

/**
 * Key material loader. No key material ships with the app, so it yields no bytes.
 */
public final class BytesLoader {
    public static byte[] load(String name) throws IOException {
        return new byte[0];
    }
}
