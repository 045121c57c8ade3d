// Stand-in for the image slider library's default slide: written from this app's callers.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

// Shows the image from its URL (any URL Glide loads, file:///android_asset/... too), else its drawable id.
public class DefaultSliderView extends SliderView {
    private ImageView image;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(scaleType);
            if (imageUrl != null) {
                Glide.with(context).load(imageUrl).into(image);
            } else {
                image.setImageResource(imageRes);
            }
        }
        return image;
    }
}
