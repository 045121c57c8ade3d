/*
 * Produces the bytes of one LocalImageSource for Glide. loadData reads the source's stream through
 * StreamOpener with the two static keys, records the image's dimensions in the app's size cache
 * under the source key, and returns the bytes as a ByteBuffer; cleanup closes both streams
 * afterwards.
 */
package com.drabevik.photoframe.glide;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.util.BitmapScaler;
import com.drabevik.photoframe.util.BytesLoader;
import com.drabevik.photoframe.util.StreamOpener;
import com.drabevik.photoframe.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LocalImageFetcher implements DataFetcher<ByteBuffer> {

  private LocalImageSource source;
  private InputStream fileStream;
  private InputStream inputStream;


  public static String primaryKey = "";
  public static String secondaryKey = "";

  // Keys handed to StreamOpener when an image stream is opened
  static {
    // An IOException here is swallowed, leaving both keys at their declared initial values.
    try {
      primaryKey = StringUtil.transform("", new String(BytesLoader.load("")))
          + "" + StringUtil.transform("", new String(BytesLoader.load("")));
      secondaryKey = StringUtil.transform("", new String(BytesLoader.load("")));
    } catch (java.io.IOException ignore) {
    }
  }

  public LocalImageFetcher(LocalImageSource source) {
    this.source = source;
  }

  /**
   * Empty, so a started load always runs until it reports data or failure.
   */
  @Override
  public final void cancel() {
  }

  /**
   * Each stream is closed in its own try, so a failure closing the first still lets the second be
   * closed.
   */
  @Override
  public final void cleanup() {
    if (fileStream != null) {
      try {
        fileStream.close();
      } catch (IOException ignore) {
      }
    }
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException ignore) {
      }
    }
  }

  @Override
  public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
    try {
      // Both streams are kept in fields so cleanup can close them after the callback has run.
      fileStream = source.stream;
      inputStream = StreamOpener.open(fileStream, primaryKey, secondaryKey);
      byte[] tempByteArray = com.google.common.io.ByteStreams.toByteArray(inputStream);
      // Reading the size from a new stream over the same array leaves the bytes available for the
      // ByteBuffer, which wraps the array without copying it.
      Pair<Integer, Integer> dime = BitmapScaler.readImageSize(new ByteArrayInputStream(tempByteArray));
      GlobalApplication.getInstance().getCaches().sizeCache.put(source.key, dime);
      callback.onDataReady(ByteBuffer.wrap(tempByteArray));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      callback.onLoadFailed(e);
    } catch (Exception e) {
      e.printStackTrace();
      callback.onLoadFailed(e);
    } catch (OutOfMemoryError o) {
      o.printStackTrace();
      callback.onLoadFailed(new Exception(o));
    }
  }

  @NonNull @Override
  public final DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  @NonNull @Override
  public final Class<ByteBuffer> getDataClass() {
    return ByteBuffer.class;
  }
}
