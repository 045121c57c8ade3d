/*
 * Lets its owner put the screen into one of three states (saved image paths, an empty notice or
 * loading) and reports a picked path through MyWorksListener.
 */
package com.drabevik.photoframe.view.myworks;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.view.base.MvpView;

import java.util.List;

/**
 * Saved-works screen contract.
 */
public interface MyWorks extends MvpView<MyWorks.MyWorksListener> {

    void showItems(List<String> imagePaths);

    void showEmpty();

    void showLoading();

    Toolbar getToolbar();

    interface MyWorksListener {
        void onItemSelected(String path);
    }
}
