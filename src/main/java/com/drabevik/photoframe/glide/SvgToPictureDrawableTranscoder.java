package com.drabevik.photoframe.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class SvgToPictureDrawableTranscoder implements ResourceTranscoder<com.a.a.h, PictureDrawable> {

  @Override
  public final Resource<PictureDrawable> transcode(Resource<com.a.a.h> toTranscode, Options options) {
    com.a.a.h svg = toTranscode.get();
    Picture picture = svg.a(128, 128);

    PictureDrawable drawable = new PictureDrawable(picture);
    return new SimpleResource<>(drawable);
  }
}
