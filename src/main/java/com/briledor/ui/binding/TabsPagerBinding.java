/*
 * Declares the tab pager binding. It exposes the previous and next buttons, the TabLayout and the
 * ViewPager2 of one layout, and holds an OnPageSelectedListener for the subclass. Its one variable
 * is the controller, set through the abstract setController.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;

public abstract class TabsPagerBinding extends ViewDataBinding {

    public final ImageView prevButton;

    public final ImageView nextButton;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    protected OnPageSelectedListener controller;

    protected TabsPagerBinding(Object _bindingComponent, View _root, ImageView prevButton, ImageView nextButton, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, 0);
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setController(OnPageSelectedListener controller);
}
