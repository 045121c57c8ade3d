/*
 * Narrows Glide's RequestBuilder so each chained call returns TypedRequestBuilder, keeping a chain
 * started on AppRequestManager in this type. Most overrides call the base method and cast its
 * result, which holds as long as the base returns this builder or a copy of it. Public helpers
 * with their own names, such as setCacheOnly, overrideSize and setListener, make the base call,
 * and the matching overrides forward to them, so both spellings end at the same base method. Load
 * overloads follow the same pattern through private helpers.
 */
package com.drabevik.photoframe.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

@SuppressWarnings("unchecked")
public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private: fresh builders come from code in this package, such as AppRequestManager.as.
   */
  TypedRequestBuilder(
    Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Copies the state of an existing builder under a new transcode class; used only by
   * getDownloadOnlyRequest.
   */
  private TypedRequestBuilder(
    Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Named entry points like this one hold the base call, so the final override of the base name
   * can delegate here without recursing into itself.
   */
  public final TypedRequestBuilder<TranscodeType> setCacheOnly(boolean onlyRetrieveFromCache) {
    return (TypedRequestBuilder) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  public final TypedRequestBuilder<TranscodeType> overrideSize(int width, int height) {
    return (TypedRequestBuilder) super.override(width, height);
  }

  /**
   * Adds to the listeners already set, unlike setListener, which replaces them.
   */
  public final TypedRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> requestListener) {
    return (TypedRequestBuilder) super.addListener(requestListener);
  }

  /**
   * Private, so options merged from outside always arrive through apply.
   */
  private TypedRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOptions) {
    return (TypedRequestBuilder) super.apply(requestOptions);
  }

  public final TypedRequestBuilder<TranscodeType> setErrorId(int resourceId) {
    return (TypedRequestBuilder) super.error(resourceId);
  }

  public final TypedRequestBuilder<TranscodeType> setPlaceholderId(int resourceId) {
    return (TypedRequestBuilder) super.placeholder(resourceId);
  }

  /**
   * Replaces any listeners set earlier with this one; passing null clears them.
   */
  public final TypedRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
    return (TypedRequestBuilder) super.listener(requestListener);
  }

  /**
   * Private load helpers, reached only through the matching public load overloads below.
   */
  private TypedRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
    return (TypedRequestBuilder) super.load(bitmap);
  }

  private TypedRequestBuilder<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
    return (TypedRequestBuilder) super.load(drawable);
  }

  private TypedRequestBuilder<TranscodeType> loadInteger(@Nullable Integer id) {
    return (TypedRequestBuilder) super.load(id);
  }

  @Deprecated
  private TypedRequestBuilder<TranscodeType> loadUrl(@Nullable URL url) {
    return (TypedRequestBuilder) super.load(url);
  }

  private TypedRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] model) {
    return (TypedRequestBuilder) super.load(model);
  }

  /**
   * The int placeholder and error overloads forward to setPlaceholderId and setErrorId; the
   * resource id names a drawable shown while loading or on failure.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> placeholder(int resourceId) {
    return this.setPlaceholderId(resourceId);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> error(int resourceId) {
    return this.setErrorId(resourceId);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> listener(
          @Nullable RequestListener<TranscodeType> requestListener) {
    return this.setListener(requestListener);
  }

  /**
   * Uri, File, Object and String loads call the base directly instead of through a helper; either
   * way the model is stored on this builder.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    return (TypedRequestBuilder) super.load(uri);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> load(@Nullable File file) {
    return (TypedRequestBuilder) super.load(file);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> load(@Nullable Object model) {
    return (TypedRequestBuilder) super.load(model);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> load(@Nullable String string) {
    return (TypedRequestBuilder) super.load(string);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return this.setCacheOnly(onlyRetrieveFromCache);
  }

  /**
   * override(width, height) fixes the decoded size instead of measuring the target; it goes
   * through overrideSize.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> override(int width, int height) {
    return this.overrideSize(width, height);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    return this.addRequestListener(requestListener);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    return this.applyOptions(requestOptions);
  }

  /**
   * The copy keeps the runtime class of this builder, since the base clone builds on Object.clone,
   * so the cast holds; later changes to the copy leave this builder alone.
   */
  @NonNull @Override
  @CheckResult
  public final TypedRequestBuilder<TranscodeType> clone() {
    return (TypedRequestBuilder) super.clone();
  }

  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    return this.loadBitmap(bitmap);
  }

  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
    return this.loadDrawable(drawable);
  }

  /**
   * An Integer model is treated as a resource id.
   */
  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<TranscodeType> load(@Nullable Integer id) {
    return this.loadInteger(id);
  }

  @NonNull @Override @CheckResult @Deprecated
  public final TypedRequestBuilder<TranscodeType> load(@Nullable URL url) {
    return this.loadUrl(url);
  }

  @NonNull @Override @CheckResult
  public final TypedRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    return this.loadBytes(model);
  }

  /**
   * downsample sets how the image is scaled down during decode when it is larger than the target.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (TypedRequestBuilder) super.downsample(strategy);
  }

  /**
   * Builds a File request from this builder's state, then applies DOWNLOAD_ONLY_OPTIONS, the base
   * class's options for download-only loads.
   */
  @NonNull @Override
  public final TypedRequestBuilder<File> getDownloadOnlyRequest() {
    return new TypedRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> transform(@NonNull Transformation transformation) {
    return (TypedRequestBuilder) super.transform(transformation);
  }

  /**
   * Raw Transformation and Class types here accept any resource type, so a mismatch is not caught
   * by the compiler.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> transform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
    return (TypedRequestBuilder) super.transform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> transform(@NonNull Transformation[] transformations) {
    return (TypedRequestBuilder) super.transform(transformations);
  }

  @NonNull @Override @Deprecated
  public final TypedRequestBuilder<TranscodeType> transforms(@NonNull Transformation[] transformations) {
    return (TypedRequestBuilder) super.transforms(transformations);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation transformation) {
    return (TypedRequestBuilder) super.optionalTransform(transformation);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
    return (TypedRequestBuilder) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> decode(@NonNull Class resourceClass) {
    return (TypedRequestBuilder) super.decode(resourceClass);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> timeout(int timeout) {
    return (TypedRequestBuilder) super.timeout(timeout);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> theme(@NonNull Resources.Theme theme) {
    return (TypedRequestBuilder) super.theme(theme);
  }

  /**
   * useUnlimitedSourceGeneratorsPool and useAnimationPool pick which executor pool runs this load.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (TypedRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
    return (TypedRequestBuilder) super.useAnimationPool(flag);
  }

  /**
   * sizeMultiplier scales the target size: 0.5 on a 400 by 300 target loads at 200 by 150.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (TypedRequestBuilder) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (TypedRequestBuilder) super.skipMemoryCache(skip);
  }

  /**
   * diskCacheStrategy picks which of source data and decoded resources are written to disk.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (TypedRequestBuilder) super.diskCacheStrategy(strategy);
  }

  /**
   * priority orders this load against others waiting to run.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
    return (TypedRequestBuilder) super.priority(priority);
  }

  /**
   * set stores one decode option; the value's type is not checked here.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> set(@NonNull Option option, @NonNull Object value) {
    return (TypedRequestBuilder) super.set(option, value);
  }

  /**
   * signature mixes an extra key into the cache key, so the same model with a different signature
   * misses older entries.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
    return (TypedRequestBuilder) super.signature(signature);
  }

  /**
   * The Drawable placeholder overload calls the base directly, unlike the int form.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (TypedRequestBuilder) super.placeholder(drawable);
  }

  /**
   * The three thumbnail overloads, error(RequestBuilder) and transition return the raw
   * RequestBuilder type, so a chain continuing after them loses the typed return unless cast
   * again.
   */
  @NonNull @Override
  public final RequestBuilder thumbnail(@Nullable RequestBuilder thumbnail) {
    return (TypedRequestBuilder) super.thumbnail(thumbnail);
  }

  @NonNull @Override
  @SafeVarargs
  public final RequestBuilder thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
    return (TypedRequestBuilder) super.thumbnail(thumbnails);
  }

  @NonNull @Override
  public final RequestBuilder thumbnail(float sizeMultiplier) {
    return (TypedRequestBuilder) super.thumbnail(sizeMultiplier);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
    return (TypedRequestBuilder) super.error(drawable);
  }

  /**
   * fallback is shown when the model is null, while error is shown when a load fails.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> fallback(int resourceId) {
    return (TypedRequestBuilder) super.fallback(resourceId);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
    return (TypedRequestBuilder) super.fallback(drawable);
  }

  @NonNull @Override
  public final RequestBuilder error(RequestBuilder errorBuilder) {
    return (TypedRequestBuilder) super.error(errorBuilder);
  }

  /**
   * frame picks the frame at the given time in microseconds, for video sources; 1,000,000 selects
   * the frame at one second.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
    return (TypedRequestBuilder) super.frame(frameTimeMicros);
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (TypedRequestBuilder) super.encodeFormat(format);
  }

  /**
   * encodeQuality is a 0 to 100 compression quality for encoded bitmaps, used together with
   * encodeFormat.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> encodeQuality(int quality) {
    return (TypedRequestBuilder) super.encodeQuality(quality);
  }

  /**
   * format chooses the preferred decoded bitmap configuration, such as PREFER_ARGB_8888 or
   * PREFER_RGB_565.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
    return (TypedRequestBuilder) super.format(format);
  }

  @NonNull @Override
  public final RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
    return (TypedRequestBuilder) super.transition(transitionOptions);
  }

  /**
   * override(size) is the square form: override(200) equals override(200, 200).
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> override(int size) {
    return (TypedRequestBuilder) super.override(size);
  }

  /**
   * fitCenter, centerInside, centerCrop and circleCrop set a required transformation, while the
   * optional variants below skip it for resource types they cannot transform.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> fitCenter() {
    return (TypedRequestBuilder) super.fitCenter();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> centerInside() {
    return (TypedRequestBuilder) super.centerInside();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> centerCrop() {
    return (TypedRequestBuilder) super.centerCrop();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> circleCrop() {
    return (TypedRequestBuilder) super.circleCrop();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (TypedRequestBuilder) super.optionalCenterCrop();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalCenterInside() {
    return (TypedRequestBuilder) super.optionalCenterInside();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalFitCenter() {
    return (TypedRequestBuilder) super.optionalFitCenter();
  }

  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (TypedRequestBuilder) super.optionalCircleCrop();
  }

  /**
   * dontTransform drops every transformation set earlier in the chain.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> dontTransform() {
    return (TypedRequestBuilder) super.dontTransform();
  }

  /**
   * dontAnimate turns off the transition when the resource is shown.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> dontAnimate() {
    return (TypedRequestBuilder) super.dontAnimate();
  }

  /**
   * Blocks hardware bitmaps, so decoded pixels stay readable from software drawing.
   */
  @NonNull @Override
  public final TypedRequestBuilder<TranscodeType> disallowHardwareConfig() {
    return (TypedRequestBuilder) super.disallowHardwareConfig();
  }
}
