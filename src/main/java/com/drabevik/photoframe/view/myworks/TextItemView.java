/*
 * A list row bound to one string that hands a string back through TextItemListener when selected.
 */
package com.drabevik.photoframe.view.myworks;

import com.drabevik.photoframe.view.base.MvpView;
import com.drabevik.photoframe.view.base.ViewProvider;

/**
 * One row bound to a string, for example a saved image's path.
 */
public interface TextItemView extends MvpView<TextItemView.TextItemListener>, ViewProvider {

    void bind(String text);

    interface TextItemListener {
        void onTextSelected(String text);
    }
}
