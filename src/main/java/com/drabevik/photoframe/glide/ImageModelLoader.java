/*
 * Accepts every LocalImageSource and pairs it with a new LocalImageFetcher.
 */
package com.drabevik.photoframe.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public final class ImageModelLoader implements ModelLoader<LocalImageSource, ByteBuffer> {

  @Override @Nullable
  public final LoadData<ByteBuffer> buildLoadData(
          @NonNull LocalImageSource model, int width, int height, @NonNull Options options) {
    // The cache key comes from model.key alone, so the requested width, height and options do not
    // change it, and two sources with equal keys share entries.
    return new LoadData<>(new ObjectKey(model.key), new LocalImageFetcher(model));
  }

  @Override
  public final boolean handles(@NonNull LocalImageSource model) {
    return true;
  }
}
