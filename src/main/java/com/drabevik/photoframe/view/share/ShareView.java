/*
 * Builds the share screen: four buttons each hand a share target string to every registered
 * listener, and a preview loaded by Glide shows the image file at the given path. showImage and
 * showDownloadOption toggle the delete and download buttons, each together with its spacer, and
 * attach a click listener only when the button is shown. That listener receives the same path that
 * was passed in. An ad is loaded into the layout's container during construction.
 */
package com.drabevik.photoframe.view.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabevik.photoframe.controller.ads.AdManager;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

import java.io.File;

public final class ShareView extends BaseView<Share.ShareListener> implements Share {

    ImageView preview;

    public ShareView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_share, null, false);
        preview = findView(R.id.preview);
        findView(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    // Each app button passes a fixed app package name as the target; the plain
                    // share button below passes "all" instead of a package name.
                    listener.onShareTarget("com.facebook.katana");
                }
            }
        });
        findView(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    listener.onShareTarget("com.instagram.android");
                }
            }
        });
        findView(R.id.btnWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    listener.onShareTarget("com.whatsapp");
                }
            }
        });
        findView(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    listener.onShareTarget("all");
                }
            }
        });
        AdManager.getInstance().loadAd(view.getContext(), (LinearLayout) findView(R.id.container), 2);
    }

    @Override
    public void showImage(final String path, boolean showDelete) {
        ((AppRequestManager) Glide.with(view.getContext()))
                .asBitmap()
                .load(new File(path))
                .placeholder(R.drawable.ic_image_grey600_48dp)
                .into(new CustomTarget<Bitmap>(680, 680) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        preview.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // When showDelete is false, the listener is removed as well as the button being hidden, so
        // a listener from an earlier call cannot fire.
        findView(R.id.btnDelete).setOnClickListener(!showDelete ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    listener.onDelete(path);
                }
            }
        });
        findView(R.id.btnDelete).setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The spacer follows the delete button and is visible exactly when the button is; for
        // example, showDelete false hides both.
        findView(R.id.spacing).setVisibility(!showDelete ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDownloadOption(final String path, boolean show) {
        // Same pattern as delete: with show false the listener is removed and the button and its
        // spacer are hidden; with true, a tap reports this path to every listener.
        findView(R.id.btnDownload).setOnClickListener(!show ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareListener listener : listeners) {
                    listener.onDownload(path);
                }
            }
        });
        findView(R.id.btnDownload).setVisibility(show ? View.VISIBLE : View.GONE);
        findView(R.id.spacer).setVisibility(!show ? View.GONE : View.VISIBLE);
    }
}
