/*
 * Contract for the home screen view: it shows image slides, exposes its toolbar and reports four
 * button clicks to registered listeners.
 */
package com.drabevik.photoframe.view.home;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.view.base.MvpView;

public interface HomeView extends MvpView<HomeView.HomeListener> {

    void showSlides(String[] slides);
    Toolbar getToolbar();

    interface HomeListener {
        void onFrameClick();
        void onMyWorksClick();
        void onRateUsClick();
        void onMoreAppsClick();
    }
}
