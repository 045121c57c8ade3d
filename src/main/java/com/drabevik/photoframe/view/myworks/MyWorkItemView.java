/*
 * Shows one saved image file as a grid cell. Glide decodes the file into a 360 by 360 bitmap
 * target that draws into the preview, and a tap on the cell passes the file path to every
 * registered listener. The last target is kept in a field so the next bind can cancel it.
 */
package com.drabevik.photoframe.view.myworks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

import java.io.File;

public final class MyWorkItemView extends BaseView<TextItemView.TextItemListener> implements TextItemView {

    ImageView preview;
    /**
     * Null until the first bind; kept only so that the following bind can clear it.
     */
    CustomTarget<Bitmap> target;

    public MyWorkItemView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.item_my_work, parent, false);
        preview = findView(R.id.preview);
    }

    /**
     * Each bind cancels the cell's previous load, starts a new one over the placeholder and
     * replaces the click listener, so a reused cell always shows and reports its latest path.
     */
    @Override
    public void bind(final String path) {
        if (null != target) {
            Glide.with(view.getContext()).clear(target);
        }
        ((AppRequestManager) Glide.with(view.getContext()))
                .asBitmap()
                .load(new File(path))
                .placeholder(R.drawable.ic_image_grey600_48dp)
                .into(target = new CustomTarget<Bitmap>(360, 360) {

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Shows the placeholder while the file is decoded, so a reused cell does
                        // not keep showing the previous image in the meantime.
                        preview.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        preview.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Resets to the placeholder when Glide clears this target, because the
                        // released bitmap must no longer be drawn.
                        preview.setImageDrawable(placeholder);
                    }
                });
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextItemListener listener : listeners) {
                    listener.onTextSelected(path);
                }
            }
        });
    }
}
