/*
 * Decodes an InputStream into an SVG for Glide, so that requests ending in PictureDrawable can be
 * served through the transcoder.
 */
package com.drabevik.photoframe.glide;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

  @NonNull
  private static Resource<SVG> decodeSvg(InputStream inputStream) throws IOException {
    try {
      SVG svg = SVG.getFromInputStream(inputStream);
      return new SimpleResource<>(svg);
    } catch (SVGParseException ex) {
      // Parse errors become IOException, the only checked failure decode may throw, so Glide sees
      // them as ordinary decode failures.
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }

  /**
   * Claims every stream, so any one reaching this decoder is parsed as SVG.
   */
  @Override
  public final boolean handles(@NonNull InputStream source, @NonNull Options options) {
    return true;
  }

  @Override
  public final Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    return decodeSvg(source);
  }
}
