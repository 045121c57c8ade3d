/*
 * Builds the screen that shows available frames in a two-column staggered grid, with a progress
 * bar and an ad banner. The constructor inflates the layout, gets an adapter from the factory and
 * attaches it to the list. Callers use showProgress, then showFrames once data arrives, and
 * refreshFrames to redraw items. Frame taps from the adapter are passed on to every registered
 * contract listener.
 */
package com.drabevik.photoframe.view.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.ads.AdBannerManager;
import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapter;
import com.drabevik.photoframe.controller.adapter.frame.FrameAdapterBase;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

import java.util.List;

public final class BrowseFrameView
        extends BaseView<BrowseFrameContract.Listener>
        implements FrameAdapter.OnFrameSelectedListener,
        BrowseFrameContract {

    private RecyclerView frameList;
    private ProgressBar progressBar;
    private FrameAdapterBase presenter;

    private AdBannerManager adManager;

    public BrowseFrameView(
            @NonNull LayoutInflater inflater,
            @NonNull PresenterFactory presenterFactory,
            @NonNull AppContext appContext) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        view = inflater.inflate(R.layout.activity_browse_frame, null, false);

        frameList = findView(R.id.listFrame);
        progressBar = findView(R.id.adProgress);

        // The returned adapter drives the list and reports taps back through this view as its
        // selection listener.
        presenter = presenterFactory.createPresenter(true, this, appContext);
        presenter.spanStyle = 333;
        presenter.useLargeAdInterval();
        frameList.addItemDecoration(new SpacingItemDecoration(12, 2));
        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        frameList.setHasFixedSize(true);
        frameList.setAdapter(presenter);

        // setup ad
        try {
            // Works only when the inflater's context is a BrowseFrameActivity; otherwise the cast
            // throws, the catch below logs it, and the screen runs without a banner.
            BrowseFrameActivity browseFrameActivity = (BrowseFrameActivity) view.getContext();
            adManager = new AdBannerManager(browseFrameActivity);
            adManager.setAdHolder(findView(R.id.adHolder));
            adManager.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameSelected(Frame frame) {
        for (BrowseFrameContract.Listener listener : getListeners()) {
            listener.onFrameSelected(frame);
        }
    }

    @Override
    public void showFrames(List<Frame> frames) {
        // Hides the progress bar before the list is replaced, so it stays hidden until
        // showProgress is called again.
        progressBar.setVisibility(View.GONE);

        presenter.setFrames(frames);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Toolbar getToolbar() {
        return findView(R.id.toolbar);
    }

    @Override
    public void refreshFrames() {
        // Redraws all items from the adapter's current list without replacing it.
        presenter.notifyDataSetChanged();
    }
}
