/*
 * A list tile that is bound with a Frame and its position and that reports taps through
 * FrameItemListener. It is also a ViewProvider.
 */
package com.drabevik.photoframe.view.browse;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.MvpView;
import com.drabevik.photoframe.view.base.ViewProvider;

/**
 * One tile of a frame or filter list.
 */
public interface FrameItemView extends MvpView<FrameItemView.FrameItemListener>, ViewProvider {

    void bind(Frame frame, int position);

    interface FrameItemListener {
        void onFrameSelected(Frame frame);
    }
}
