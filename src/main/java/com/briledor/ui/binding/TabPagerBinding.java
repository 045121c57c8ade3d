package com.briledor.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;

/**
 * Base for the tabbed pager with previous and next buttons. The page-selection listener is kept in
 * the controller field and changes only through setTabController.
 */
public abstract class TabPagerBinding extends ViewDataBinding {
	public final ImageView prevButton;

	public final ImageView nextButton;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	protected OnPageSelectedListener controller;

	protected TabPagerBinding(Object bindingComponent, View root, ImageView prevButton,
			ImageView nextButton, TabLayout tabLayout, ViewPager2 viewPager) {
		// No observed fields, so nothing here refreshes unless a setter is called.
		super(bindingComponent, root, 0);
		this.prevButton = prevButton;
		this.nextButton = nextButton;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public abstract void setTabController(OnPageSelectedListener controller);
}
