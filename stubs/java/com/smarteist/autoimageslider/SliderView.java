// Stand-in for the image slider library's slide: written from this app's callers.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class SliderView {
    protected final Context context;
    protected int imageRes;
    protected String imageUrl;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    // The app's slide listeners handle no event, so a slide has nothing to tell them.
    public interface Listener {
    }

    public SliderView(Context context) {
        this.context = context;
    }

    public SliderView setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public SliderView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public SliderView setListener(Listener listener) {
        return this;
    }

    // The view that shows this slide.
    public abstract View getView();
}
