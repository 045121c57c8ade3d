/*
 * Wraps a layout with a linear root holding a list. It binds no variables and observes nothing, so
 * executeBindings only clears the single refresh bit that the constructor and invalidateAll set.
 */
package com.briledor.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.status.android.islamic_picture.R;

public final class RecyclerListBindingImpl extends RecyclerListBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The list is located by id rather than by a binding tag, so mapBindings uses this map to
		// store it in slot 1, which matches the cast in the constructor.
		sViewsWithIds.put(R.id.list, 1);
	}

	private final LinearLayout rootLayout;

	private long dirtyFlags = -1;

	public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Two slots are mapped: 0 for the root layout and 1 for the list.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (RecyclerView) bindings[1]);
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);
		synchronized (this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1;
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
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Nothing needs applying. Clearing the flags makes hasPendingBindings() report no pending
	 * work afterwards.
	 */
	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}
}
