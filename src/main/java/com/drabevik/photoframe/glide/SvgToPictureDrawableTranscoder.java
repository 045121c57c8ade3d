/*
 * Turns a decoded SVG into a PictureDrawable by rendering it onto a Picture.
 */
package com.drabevik.photoframe.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public final class SvgToPictureDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

  @Override
  public final Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
    SVG svg = toTranscode.get();
    // Always 128 by 128 pixels; the requested size and options play no part.
    Picture picture = svg.renderToPicture(128, 128);

    PictureDrawable drawable = new PictureDrawable(picture);
    return new SimpleResource<>(drawable);
  }
}
