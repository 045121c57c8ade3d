/*
 * Declares the font-row binding. It exposes the bound TextView as fontText and holds a selector
 * listener and a Fonto for the subclass, whose abstract setters store them and schedule a rebind.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.controller.adapter.font.OnFontSelectedListener;
import com.drabevik.photoframe.model.pojo.Fonto;

public abstract class FontBinding extends ViewDataBinding {

    public final TextView fontText;

    protected OnFontSelectedListener fontSelector;

    protected Fonto font;

    protected FontBinding(Object _bindingComponent, View _root, TextView fontText) {
        super(_bindingComponent, _root, 0);
        this.fontText = fontText;
    }

    public abstract void setFontSelector(OnFontSelectedListener fontSelector);

    public abstract void setFont(Fonto font);
}
