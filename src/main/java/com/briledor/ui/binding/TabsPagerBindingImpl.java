/*
 * Binds the tab pager layout's two arrow buttons to a page controller: the prev button reports
 * page 0 and the next button page 1. Views are looked up once at construction: the root and the
 * two buttons at indices 0 to 2, and the tabs and pager at 3 and 4 through sViewsWithIds.
 * mDirtyFlags, under the instance lock, holds a controller change (0x1) and a full rebind (0x2).
 * Only the full rebind does work, attaching both click handlers.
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

public final class TabsPagerBindingImpl extends TabPagerBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids map the tabs and pager views to binding slots 3 and 4, which the constructor
        // casts to TabLayout and ViewPager2.
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private long mDirtyFlags;

    public TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots are mapped, matching the indices 0 to 4 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Ids 1 and 2 are the sourceId values that onClick switches on, so they must stay paired
        // with prevButton and nextButton in executeBindings.
        mCallback2 = new ClickHandler(this, 2);
        synchronized (this) {
            // The value 2 lets the first pass attach both button listeners.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is pending, including right after setTabController.
     */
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
    public final void setTabController(OnPageSelectedListener Controller) {
        this.controller = Controller;
        synchronized (this) {
            // Bit 0x1 only flags pending work: executeBindings checks only 0x2, and onClick reads
            // the controller field at click time.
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
            // Any sourceId other than 1 or 2 is ignored. For example, a tap on nextButton arrives
            // as 2 and calls onPageSelected(1).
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
