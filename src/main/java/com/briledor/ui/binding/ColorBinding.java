/*
 * Declares the color-swatch binding. It holds a selector listener and a boxed color value for the
 * subclass, whose abstract setters store them and schedule a rebind.
 */
package com.briledor.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.controller.adapter.color.OnColorSelectedListener;

public abstract class ColorBinding extends ViewDataBinding {

    protected OnColorSelectedListener colorSelector;

    protected Integer colorValue;

    protected ColorBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setSelector(OnColorSelectedListener colorSelector);

    public abstract void setColor(Integer colorValue);
}
