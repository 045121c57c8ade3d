/*
 * Registers this app's components with Glide: a loader that turns LocalImageSource models into
 * ByteBuffers, and an SVG path from InputStream through SVG to PictureDrawable.
 */
package com.drabevik.photoframe.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.nio.ByteBuffer;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(
            Context context,
            Glide glide,
            Registry registry
    ) {
        super.registerComponents(context, glide, registry);
        // Prepending puts this loader ahead of any other registered for the same model and data
        // types.
        registry.prepend(LocalImageSource.class, ByteBuffer.class, new ImageModelLoaderFactory());
        registry.register(SVG.class, PictureDrawable.class, new SvgToPictureDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
