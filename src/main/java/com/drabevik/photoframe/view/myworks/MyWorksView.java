/*
 * Hosts the saved-works screen: a two-column vertical staggered grid backed by a TextAdapter, a
 * progress bar and an empty-state container. Each of showLoading, showItems and showEmpty makes
 * exactly one of these visible. Taps reported by the adapter through onTextSelected are forwarded
 * to this view's listeners as onItemSelected with the same image path. A banner ad is loaded into
 * the layout's ad holder during construction.
 */
package com.drabevik.photoframe.view.myworks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.ads.AdBannerManager;
import com.drabevik.photoframe.controller.activity.MyWorksActivity;
import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.text.TextAdapter;
import com.drabevik.photoframe.controller.adapter.text.TextAdapterBase;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

import java.util.List;

public final class MyWorksView extends BaseView<MyWorks.MyWorksListener> implements TextAdapter.OnTextSelectedListener, MyWorks {

    private ViewGroup emptyView;
    private ProgressBar progressBar;
    private RecyclerView grid;
    private AdBannerManager adBannerManager;
    private TextAdapterBase adapter;

    public MyWorksView(LayoutInflater inflater, PresenterFactory factory, AppContext context) {
        view = inflater.inflate(R.layout.activity_my_work, null, false);
        grid = findView(R.id.listMyWorks);
        emptyView = findView(R.id.emptyContainer);
        progressBar = findView(R.id.adProgress);
        // The adapter gets this view as its selection callback, which is how item taps reach
        // onTextSelected below.
        adapter = new TextAdapter(factory.context, this, context);
        adapter.spanStyle = 333;
        adapter.useLargeAdInterval();
        grid.addItemDecoration(new SpacingItemDecoration(12, 2));
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Tells the RecyclerView that adapter changes do not alter its own size, so item updates
        // need not trigger a relayout of the list itself.
        grid.setHasFixedSize(true);
        grid.setAdapter(adapter);
        // Any failure here, including the cast when the context is not a MyWorksActivity, is
        // caught and printed, leaving the grid without a banner.
        try {
            adBannerManager = new AdBannerManager((MyWorksActivity) view.getContext());
            adBannerManager.setAdHolder(findView(R.id.adHolder));
            adBannerManager.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextSelected(String imagePath) {
        for (MyWorksListener listener : listeners) {
            listener.onItemSelected(imagePath);
        }
    }

    @Override
    public void showItems(List<String> imagePaths) {
        progressBar.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Data is handed to the adapter after the grid is shown. An empty list still shows the
        // grid; the empty container appears only through showEmpty.
        adapter.setTexts(imagePaths);
    }

    @Override
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        grid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public Toolbar getToolbar() {
        return findView(R.id.toolbar);
    }
}
