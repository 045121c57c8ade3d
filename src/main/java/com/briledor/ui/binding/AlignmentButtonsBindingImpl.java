/*
 * Binds three image buttons so that each click reports a text alignment to the current controller.
 * The constructor maps the views, builds one click handler per button with ids 1 to 3, and marks a
 * full refresh. executeBindings attaches those handlers on the pass where the full-refresh bit 2
 * is set. onClick reads the controller field at click time, so replacing the controller needs no
 * view work. The dirty bits are read and written only under the object lock.
 */
package com.briledor.ui.binding;

import android.text.Layout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.controller.editor.text.OnAlignmentSelectedListener;
import com.briledor.ui.binding.generated.callback.ClickHandler;

public final class AlignmentButtonsBindingImpl extends AlignmentButtonsBinding implements ClickHandler.Listener {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final ConstraintLayout rootLayout;

	private final View.OnClickListener centerListener;

	private final View.OnClickListener rightListener;

	private final View.OnClickListener leftListener;

	private long dirtyFlags = -1;

	public AlignmentButtonsBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private AlignmentButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// mapBindings fills slots in layout order: 0 is the root, 1 the center, 2 the left and 3
		// the right button, so these casts must match the base constructor's left, center, right
		// order.
		super(bindingComponent, root, (ImageView) bindings[2], (ImageView) bindings[1],
				(ImageView) bindings[3]);
		leftButton.setTag(null);
		centerButton.setTag(null);
		rightButton.setTag(null);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);
		// These numbers are the ids onClick switches on: 1 is left, 2 is center and 3 is right.
		centerListener = new ClickHandler(this, 2);
		rightListener = new ClickHandler(this, 3);
		leftListener = new ClickHandler(this, 1);
		synchronized (this) {
			// Bit 2 means a full refresh and is the only bit executeBindings acts on.
			dirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	public final void setAlignmentController(
			OnAlignmentSelectedListener alignmentController) {
		this.alignmentController = alignmentController;
		synchronized (this) {
			// The listeners read alignmentController when clicked, so this bit needs no view work
			// in executeBindings().
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(18);
		super.requestRebind();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 2;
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
	public final void executeBindings() {
		long dirtyFlagsCopy;
		// Copying and clearing under the lock means a setter that runs during this pass sets its
		// bit for the next pass instead of losing it.
		synchronized (this) {
			dirtyFlagsCopy = dirtyFlags;
			dirtyFlags = 0;
		}

		if ((dirtyFlagsCopy & 2) != 0) {
			leftButton.setOnClickListener(leftListener);
			centerButton.setOnClickListener(centerListener);
			rightButton.setOnClickListener(rightListener);
		}
	}

	@Override
	public final void onClick(int id) {
		OnAlignmentSelectedListener controller;
		boolean result = false;
		// ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so left and right swap for
		// right-to-left text; a null controller drops the click.
		switch (id) {
			case 1: {
				controller = alignmentController;
				result = (controller != null);

				if (result) {
					controller.onAlignmentSelected(Layout.Alignment.ALIGN_NORMAL);
				}
				break;
			}
			case 2: {
				controller = alignmentController;
				result = (controller != null);

				if (result) {
					controller.onAlignmentSelected(Layout.Alignment.ALIGN_CENTER);
				}
				break;
			}
			case 3: {
				controller = alignmentController;
				result = (controller != null);

				if (result) {
					controller.onAlignmentSelected(Layout.Alignment.ALIGN_OPPOSITE);
				}
				break;
			}
		}
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
