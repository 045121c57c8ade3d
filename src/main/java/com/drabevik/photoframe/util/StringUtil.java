/*
 * transform ignores key and returns text unchanged, including null.
 */
package com.drabevik.photoframe.util;

/**
 * Key text helper. It decodes nothing and returns the text as it is.
 */
public final class StringUtil {
    public static String transform(String key, String text) {
        return text;
    }
}
