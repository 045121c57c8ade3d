/*
 * Contract between the share screen's view and its listener: the view shows an image with optional
 * delete and download controls, and reports the user's choices back.
 */
package com.drabevik.photoframe.view.share;

import com.drabevik.photoframe.view.base.MvpView;

/**
 * Share screen contract. "all" as the share target means the system chooser.
 */
public interface Share extends MvpView<Share.ShareListener> {

    void showImage(String path, boolean showDelete);

    void showDownloadOption(String path, boolean show);

    interface ShareListener {
        void onShareTarget(String packageName);

        void onDelete(String path);

        void onDownload(String path);
    }
}
