/*
 * Static image-size helpers for Android bitmaps, with sizes passed as Pair(first = width, second =
 * height). readImageSize decodes only an image's header to get its dimensions. fitSize finds the
 * largest size with the image's aspect ratio that fits inside a container. scaleBitmap redraws a
 * bitmap at a new width with a proportional height. getScaleRatio computes a width ratio capped at
 * 1.3 and also stores it in the shared ScaleConfig.scaleRatio.
 */
package com.drabevik.photoframe.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap original, int newWidth) {
        final int originalWidth = original.getWidth();
        final int originalHeight = original.getHeight();
        // The height keeps the aspect ratio in integer math, multiplying before dividing:
        // 4000x3000 scaled to width 800 gives 3000*800/4000 = 600. originalWidth must not be zero.
        int newHeight = originalHeight * newWidth / originalWidth;
        return scaleBitmapTo(original, newWidth, newHeight);
    }

    /**
     * The source is drawn with its center on the target's center, and the matrix scales about that
     * point, so the source's edges land on the target's edges: the left edge goes to newWidth/2 -
     * scaleX*width/2 = 0. The filter flag smooths the resampling.
     */
    private static Bitmap scaleBitmapTo(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        float pivotX = newWidth / 2f;
        float pivotY = newHeight / 2f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, pivotX - bitmap.getWidth() / 2, pivotY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    public static Pair<Integer, Integer> readImageSize(Context c, File f) {
        Pair<Integer, Integer> result = new Pair<>(-1, -1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. If opening
        // or reading the file throws IOException, (-1, -1) is returned.
        options.inJustDecodeBounds = true;
        Uri imgURI = Uri.fromFile(f);
        ContentResolver cr = c.getContentResolver();
        try (InputStream imgStream = cr.openInputStream(imgURI)) {
            BitmapFactory.decodeStream(imgStream, null, options);
            result = new Pair<>(options.outWidth, options.outHeight);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Pair<Integer, Integer> fitSize(Pair<Integer, Integer> containerSizeToFit, Pair<Integer, Integer> sizeToFit) {
        int newWidth;

        // Steps the height down from the container height and returns the first height whose
        // proportional width also fits. For example, a 1080x1920 container and a 4000x3000 image
        // stop at height 810, where the width is 810*4000/3000 = 1080. A container height of 0
        // returns the container unchanged, and sizeToFit.second must not be zero.
        for (int newHeight = containerSizeToFit.second; newHeight != 0; newHeight--) {

            newWidth = newHeight * sizeToFit.first / sizeToFit.second;
            if (newWidth <= containerSizeToFit.first && newHeight <= containerSizeToFit.second) {
                return new Pair<>(newWidth, newHeight);
            }


        }
        return containerSizeToFit;
    }

    /**
     * Does the same bounds-only read on a stream the caller owns, which is left open. Any
     * exception yields (-1, -1).
     */
    public static Pair<Integer, Integer> readImageSize(InputStream img) {
        Pair<Integer, Integer> result = new Pair<>(-1, -1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeStream(img, null, options);
            result = new Pair<>(options.outWidth, options.outHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float getScaleRatio(Pair<Integer, Integer> originSize, Pair<Integer, Integer> newMaxScreenSize) {
        // The ratio of target width to source width, e.g. 1080/4000 = 0.27, while 720/480 = 1.5 is
        // cut to 1.3. Other code reads the last value from ScaleConfig.
        ScaleConfig.scaleRatio = newMaxScreenSize.first / (float) originSize.first;
        // Never scale up by more than 1.3
        if (Float.compare(1.3F, ScaleConfig.scaleRatio) < 0)
            ScaleConfig.scaleRatio = 1.3F;
        return ScaleConfig.scaleRatio;
    }
}
