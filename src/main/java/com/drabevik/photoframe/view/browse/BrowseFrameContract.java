/*
 * Lets its owner push a list of frames or a loading state into the browse view and ask it to
 * redraw. The view reports chosen frames back through Listener.
 */
package com.drabevik.photoframe.view.browse;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.MvpView;

import java.util.List;

/**
 * Browse screen contract: a grid of frames with a progress state.
 */
public interface BrowseFrameContract extends MvpView<BrowseFrameContract.Listener> {

    void showFrames(List<Frame> frames);

    void showProgress();

    Toolbar getToolbar();

    void refreshFrames();

    interface Listener {
        void onFrameSelected(Frame frame);
    }
}
