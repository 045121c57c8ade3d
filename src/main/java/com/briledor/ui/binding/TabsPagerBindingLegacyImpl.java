/*
 * Binds the tab pager layout's previous and next buttons to the controller set through
 * setController, mapping a prev click to page 0 and a next click to page 1. Construction maps five
 * views: the root and two buttons by index, and the tabs and pager through the two ids in
 * sViewsWithIds. Setters and executeBindings share mDirtyFlags under the instance lock. Bit 0x1
 * marks a controller change and 0x2 a full rebind, and the full rebind is the only case that
 * attaches the click handlers.
 */
package com.briledor.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;
import com.briledor.ui.binding.generated.callback.ClickHandler;
import com.status.android.islamic_picture.R;

public final class TabsPagerBindingLegacyImpl extends TabsPagerBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private long mDirtyFlags;

    public TabsPagerBindingLegacyImpl(DataBindingComponent bindingComponent, View root) {
        // The count 5 must cover every index the private constructor reads, 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TabsPagerBindingLegacyImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                ((ImageView) bindings[1]),
                ((ImageView) bindings[2]),
                ((TabLayout) bindings[3]),
                ((ViewPager2) bindings[4])
        );
        mDirtyFlags = -1L;
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // These ids become the sourceId in onClick: 1 for prevButton and 2 for nextButton.
        mCallback2 = new ClickHandler(this, 2);
        synchronized (this) {
            // The value 2 makes the first pass attach both listeners.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setController(OnPageSelectedListener Controller) {
        this.controller = Controller;
        synchronized (this) {
            // Nothing in executeBindings reacts to 0x1. It only makes hasPendingBindings report
            // true, and onClick picks up the new controller at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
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
            // Copying and clearing under the lock keeps a setter that runs during the pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.prevButton.setOnClickListener(mCallback1);
            this.nextButton.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId) {
        boolean controllerJavaLangObjectNull = false;
        OnPageSelectedListener controller = this.controller;

        controllerJavaLangObjectNull = (controller) != (null);
        if (controllerJavaLangObjectNull) {
            // With no controller every click is dropped; unknown source ids fall through without a
            // call.
            switch (sourceId) {
                case 2: {
                    controller.onPageSelected(1);
                    break;
                }
                case 1: {
                    controller.onPageSelected(0);
                    break;
                }
            }
        }
    }
}
