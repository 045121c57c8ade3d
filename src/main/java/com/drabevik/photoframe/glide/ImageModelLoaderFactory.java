/*
 * Supplies Glide with an ImageModelLoader for LocalImageSource models; the loader needs no other
 * loaders and holds no resources.
 */
package com.drabevik.photoframe.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public final class ImageModelLoaderFactory implements ModelLoaderFactory<LocalImageSource, ByteBuffer> {

  @NonNull @Override
  public final ModelLoader<LocalImageSource, ByteBuffer> build(
    @NonNull MultiModelLoaderFactory unused) {
    return new ImageModelLoader();
  }

  /**
   * Nothing to release, since each built loader holds no state.
   */
  @Override public final void teardown() {
    // Do nothing.
  }
}
