/*
 * Request options subclass whose apply returns the subclass type; apply and applyOptions both end
 * in the base apply, merging the given options into this one.
 */
package com.drabevik.photoframe.glide;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

  public final AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
    return (AppRequestOptions) super.apply(options);
  }

  @Override public final AppRequestOptions apply(BaseRequestOptions<?> options) {
    return this.applyOptions(options);
  }
}
