/*
 * Binds one color swatch view. setColor stores a boxed color, executeBindings then tints the
 * view's existing background in place, and a click hands the stored color to the selector. Setters
 * and the binding pass share the mDirtyFlags bitmask under the instance lock: bit 0x1 is the
 * selector, 0x2 the color, and 0x4 a full rebind that also attaches the click listener. The click
 * path reads the fields at click time, so a selector set after the first pass still receives
 * clicks.
 */
package com.briledor.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.controller.adapter.color.OnColorSelectedListener;
import com.briledor.ui.binding.generated.callback.ClickHandler;

public final class ColorBindingImpl extends ColorBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private final View.OnClickListener mCallback1;
    /**
     * Pending-change bits. executeBindings copies and zeroes them in one locked step, so a setter
     * that runs during a pass is kept for the next pass.
     */
    private long mDirtyFlags;

    public ColorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        mDirtyFlags = -1L;
        this.mboundView0 = ((View) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        synchronized (this) {
            // Starting at 4 rather than -1 makes the first pass both tint the background and
            // attach the click handler, since 4 matches both the 0x6 and the 0x4 masks.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setSelector(OnColorSelectedListener Selector) {
        this.colorSelector = Selector;
        synchronized (this) {
            // The selector bit has no branch in executeBindings(); onClick reads the field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void setColor(Integer Color) {
        this.colorValue = Color;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer colorValue = this.colorValue;
        int colorJavaLangIntegerColorValue = 0;

        // Mask 0x6 fires on a color change or a full rebind. For example, setColor alone leaves
        // flags at 0x2: 0x2 & 0x6 = 2, so the view is tinted, while 0x2 & 0x4 = 0, so the listener
        // is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null color falls through as the int 0, so the background is still painted, with 0,
            // rather than skipped.
            if (colorValue != null) {
                // read color.value
                colorJavaLangIntegerColorValue = colorValue;
            }

            // tint the background in whichever drawable form it has
            Drawable background = this.mboundView0.getBackground();
            // Backgrounds of any other drawable type, or no background at all, are left untouched.
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint().setColor(colorJavaLangIntegerColorValue);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(colorJavaLangIntegerColorValue);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(colorJavaLangIntegerColorValue);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId) {
        OnColorSelectedListener selector = colorSelector;
        boolean selectorJavaLangObjectNull = false;
        Integer colorValue = this.colorValue;

        selectorJavaLangObjectNull = (selector) != (null);
        // Without a selector the click is dropped; the color passed on may be null.
        if (selectorJavaLangObjectNull) {
            selector.onColorSelected(colorValue);
        }
    }
}
