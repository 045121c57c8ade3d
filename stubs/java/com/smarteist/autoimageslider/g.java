// Stand-in for the image slider library's slide: written from this app's callers.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class g {
    protected final Context context;
    protected int imageRes;
    protected String imageUrl;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    // The app's slide listeners handle no event, so a slide has nothing to tell them.
    public interface a_2 {
    }

    public g(Context context) {
        this.context = context;
    }

    public g a(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public g a(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public g a(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public g a(a_2 listener) {
        return this;
    }

    // The view that shows this slide.
    public abstract View getView();
}
