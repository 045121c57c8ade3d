/*
 * Builds the home screen from its layout and turns each of four button taps into a call on every
 * registered listener, after bumping a shared action counter in the app's preferences. showSlides
 * fills the image slider with one slide per URL or, when there are no URLs, with a single slide of
 * the app icon. A banner ad is attached to the layout's ad holder during construction, and
 * getToolbar looks the toolbar up in the inflated layout.
 */
package com.drabevik.photoframe.view.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.ads.AdBannerManager;
import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.view.base.BaseView;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.status.android.islamic_picture.R;

public final class HomeViewImpl extends BaseView<HomeView.HomeListener> implements HomeView {

    private SliderLayout slider;
    private AdBannerManager adController;

    public HomeViewImpl(LayoutInflater inflater) {
        // The view must be inflated first, because every findView call below searches this
        // hierarchy.
        this.view = inflater.inflate(R.layout.activity_home, null, false);
        slider = findView(R.id.imageSlider);
        findView(R.id.btnFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is bumped before dispatch, so it grows by one per tap even when no
                // listener is registered; the other three buttons follow the same pattern.
                GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
                for (HomeListener listener : listeners) {
                    listener.onFrameClick();
                }
            }
        });
        findView(R.id.btnMyWorks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
                for (HomeListener listener : listeners) {
                    listener.onMyWorksClick();
                }
            }
        });
        findView(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
                for (HomeListener listener : listeners) {
                    listener.onRateUsClick();
                }
            }
        });
        findView(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
                for (HomeListener listener : listeners) {
                    listener.onMoreAppsClick();
                }
            }
        });
        // The cast needs the inflater's context to be a HomeActivity; a ClassCastException or any
        // failure while loading the ad is caught and printed, so the screen is still built, just
        // without a banner.
        try {
            adController = new AdBannerManager((HomeActivity) this.view.getContext());
            adController.setAdHolder(findView(R.id.adHolder));
            adController.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the hard-coded package in the package manager and returns the icon resource id from
     * its ApplicationInfo, or -1 when that package cannot be found.
     */
    private int getAppIconResId() {
        Context context = view.getContext();
        ApplicationInfo applicationInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo("com.status.android.islamic_picture", PackageManager.GET_META_DATA);
            packageManager.getResourcesForApplication(applicationInfo);
            return applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Override
    public void showSlides(String[] imageUrls) {
        SliderLayout.setup();
        // A null or empty array falls back to a single slide of the app icon, fitted inside the
        // frame rather than cropped, and returns before the URL loop.
        if (imageUrls == null || imageUrls.length == 0) {
            SliderView slide = new com.smarteist.autoimageslider.DefaultSliderView(view.getContext());
            slide.setImageRes(getAppIconResId());
            slide.setScaleType(ImageView.ScaleType.FIT_CENTER);
            slide.setListener(new SliderView.Listener() {

            });
            slider.addSliderView(slide);
            return;
        }
        // Each URL becomes its own center-cropped slide, added in array order; for example, three
        // URLs produce three slides.
        for (int i = 0;i < imageUrls.length;i++) {
            SliderView slide = new com.smarteist.autoimageslider.DefaultSliderView(view.getContext());
            slide.setImageUrl(imageUrls[i]);
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slide.setListener(new SliderView.Listener() {

            });
            slider.addSliderView(slide);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return findView(R.id.toolbar);
    }
}
