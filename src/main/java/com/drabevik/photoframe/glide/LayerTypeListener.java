package com.drabevik.photoframe.glide;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

// Switches the target view's layer type depending on the load result
public final class LayerTypeListener implements RequestListener{

  @Override public final boolean onLoadFailed(
          GlideException e, Object model, Target target, boolean isFirst) {
    //as the on load failed, just resort to plain view
    ImageView view = (ImageView) ((ImageViewTarget) target).getView();
    view.setLayerType(View.LAYER_TYPE_NONE, null);
    return false;
  }

  @Override public final boolean onResourceReady(
          Object resource, Object model, Target target, DataSource dataSource, boolean isFirst) {
    // draw the loaded resource with a software layer
    ImageView view = (ImageView) ((ImageViewTarget) target).getView();
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    return false;
  }
}
