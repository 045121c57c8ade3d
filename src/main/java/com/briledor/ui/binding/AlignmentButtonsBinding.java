/*
 * Declares the view handles and the listener slot for a row of three alignment buttons; a concrete
 * subclass finds the views and sends their clicks to the listener given through
 * setAlignmentController.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.controller.editor.text.OnAlignmentSelectedListener;

public abstract class AlignmentButtonsBinding extends ViewDataBinding {
	public final ImageView leftButton;

	public final ImageView centerButton;

	public final ImageView rightButton;

	/**
	 * Read by the subclass each time a button is clicked; while it is null, clicks do nothing.
	 */
	protected OnAlignmentSelectedListener alignmentController;

	protected AlignmentButtonsBinding(Object bindingComponent, View root, ImageView leftButton,
			ImageView centerButton, ImageView rightButton) {
		super(bindingComponent, root, 0);
		this.leftButton = leftButton;
		this.centerButton = centerButton;
		this.rightButton = rightButton;
	}

	public abstract void setAlignmentController(OnAlignmentSelectedListener alignmentController);
}
