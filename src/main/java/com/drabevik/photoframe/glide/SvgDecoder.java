package com.drabevik.photoframe.glide;

import androidx.annotation.NonNull;

import com.a.a.k;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements ResourceDecoder<InputStream, com.a.a.h> {

  @NonNull
  private static Resource<com.a.a.h> decodeSvg(InputStream inputStream) throws IOException {
    try {
      com.a.a.h svg = com.a.a.h.a(inputStream);
      return new SimpleResource<>(svg);
    } catch (k ex) {
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }

  @Override
  public final boolean handles(@NonNull InputStream source, @NonNull Options options) {
    return true;
  }

  @Override
  public final Resource<com.a.a.h> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    return decodeSvg(source);
  }
}
