/*
 * Holds only the list view of a layout; the 0 tells the base class that this binding observes no
 * fields.
 */
package com.briledor.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
	public final RecyclerView recyclerView;

	protected RecyclerListBinding(Object bindingComponent, View root, RecyclerView recyclerView) {
		super(bindingComponent, root, 0);
		this.recyclerView = recyclerView;
	}
}
