/*
 * Contract for objects that hand out one root Android View through getView.
 */
package com.drabevik.photoframe.view.base;

import android.view.View;

public interface ViewProvider {

    View getView();
}
