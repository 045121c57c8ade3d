/*
 * Plugs a RequestManager into Glide whose load and as methods hand back TypedRequestBuilder, so
 * call chains keep the subclass type. Each public load override forwards to a private helper that
 * calls the base load, and the result is cast. The casts rely on Glide's RequestManager starting
 * its builders through as(), which here constructs a TypedRequestBuilder. Default options flow
 * through setRequestOptions, which makes sure the stored options are an AppRequestOptions.
 */
package com.drabevik.photoframe.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings("unchecked")
public final class AppRequestManager extends RequestManager {

  public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                           Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Private helpers like this one call the base load directly, so the final public overrides below
   * can forward to them without calling themselves; the builder comes from as(), hence the cast.
   */
  private TypedRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
    return (TypedRequestBuilder) super.load(bitmap);
  }

  private TypedRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
    return (TypedRequestBuilder) super.load(drawable);
  }

  private TypedRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
    return (TypedRequestBuilder) super.load(uri);
  }

  private TypedRequestBuilder<Drawable> loadFile(@Nullable File file) {
    return (TypedRequestBuilder) super.load(file);
  }

  private TypedRequestBuilder<Drawable> loadInteger(@Nullable Integer resourceId) {
    return (TypedRequestBuilder) super.load(resourceId);
  }

  private TypedRequestBuilder<Drawable> loadObject(@Nullable Object model) {
    return (TypedRequestBuilder) super.load(model);
  }

  @Deprecated
  private TypedRequestBuilder<Drawable> loadUrl(@Nullable URL url) {
    return (TypedRequestBuilder) super.load(url);
  }

  private TypedRequestBuilder<Drawable> loadBytes(@Nullable byte[] model) {
    return (TypedRequestBuilder) super.load(model);
  }

  /**
   * Synchronized on this manager, so the public applyDefaultRequestOptions, which is not itself
   * synchronized, updates the defaults while holding the manager's monitor; the cast narrows the
   * base return to this subclass.
   */
  private synchronized AppRequestManager applyDefaults(
          @NonNull RequestOptions requestOptions) {
    return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Same locking as applyDefaults, reached through setDefaultRequestOptions.
   */
  private synchronized AppRequestManager setDefaults(
          @NonNull RequestOptions requestOptions) {
    return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
  }

  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<Bitmap> asBitmap() {
    return (TypedRequestBuilder) super.asBitmap();
  }

  /**
   * Typed requests start here: building the builder directly, rather than calling the base, is
   * what lets the casts in the load, asBitmap and asFile methods hold.
   */
  @NonNull @CheckResult @Override
  public final <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    return new TypedRequestBuilder<>(this.glide, this, resourceClass, this.context);
  }

  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<File> asFile() {
    return (TypedRequestBuilder) super.asFile();
  }

  /**
   * load(String) calls the base directly instead of a helper; the outcome is the same Drawable
   * builder.
   */
  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable String string) {
    return (TypedRequestBuilder) super.load(string);
  }

  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return this.loadBitmap(bitmap);
  }

  @NonNull @Override
  public final TypedRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return this.loadDrawable(drawable);
  }

  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return this.loadUri(uri);
  }

  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable File file) {
    return this.loadFile(file);
  }

  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable Integer resourceId) {
    return this.loadInteger(resourceId);
  }

  @Override @NonNull  @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable Object model) {
    return this.loadObject(model);
  }

  @Override @NonNull @Deprecated  @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable URL url) {
    return this.loadUrl(url);
  }

  @Override @NonNull @CheckResult
  public final TypedRequestBuilder<Drawable> load(@Nullable byte[] model) {
    return this.loadBytes(model);
  }

  @NonNull @Override
  public final RequestManager applyDefaultRequestOptions(
          @NonNull RequestOptions requestOptions) {
    return this.applyDefaults(requestOptions);
  }

  @NonNull @Override
  public final RequestManager setDefaultRequestOptions(
          @NonNull RequestOptions requestOptions) {
    return this.setDefaults(requestOptions);
  }

  /**
   * Keeps the stored options an AppRequestOptions: an instance already of that type is passed
   * through as is, anything else is copied onto a fresh AppRequestOptions via applyOptions. For
   * example, a plain RequestOptions with centerCrop set becomes an AppRequestOptions carrying
   * centerCrop.
   */
  @Override
  public final void setRequestOptions(@NonNull RequestOptions requestOptions) {
    if (requestOptions instanceof AppRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new AppRequestOptions().applyOptions(requestOptions));
    }
  }
}
