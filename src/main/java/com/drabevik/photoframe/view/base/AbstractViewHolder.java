/*
 * Exposes a root view through ViewProvider and finds its children; view must be assigned before
 * findView is called.
 */
package com.drabevik.photoframe.view.base;

import android.view.View;

public abstract class AbstractViewHolder implements ViewProvider {
    public View view;

    @Override
    public final View getView() {
        return view;
    }

    protected final <T extends View> T findView(int viewId) {
        return view.findViewById(viewId);
    }
}
