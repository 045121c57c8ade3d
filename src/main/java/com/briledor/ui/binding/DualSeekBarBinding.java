/*
 * Declares the two seek bars and the model slot for a paired-progress layout; the subclass keeps
 * the bars and the model's two progress values in step.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.model.DualProgressModel;

public abstract class DualSeekBarBinding extends ViewDataBinding {
	public final SeekBar firstSeekBar;

	public final SeekBar secondSeekBar;

	protected DualProgressModel model;

	protected DualSeekBarBinding(Object bindingComponent, View root, SeekBar firstSeekBar,
			SeekBar secondSeekBar) {
		// The 1 reserves one observed field, which the subclass fills with the model.
		super(bindingComponent, root, 1);
		this.firstSeekBar = firstSeekBar;
		this.secondSeekBar = secondSeekBar;
	}

	public abstract void setModel(DualProgressModel model);
}
