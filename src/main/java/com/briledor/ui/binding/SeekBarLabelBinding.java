/*
 * Declares a value label, a seek bar and the model slot for a labelled progress control; the
 * subclass keeps all three in step.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.model.LabelProgressModel;

public abstract class SeekBarLabelBinding extends ViewDataBinding {
	public final TextView valueText;

	public final SeekBar seekBar;

	/**
	 * Observed by the subclass as field 0 once it is set through setModel.
	 */
	protected LabelProgressModel model;

	protected SeekBarLabelBinding(Object bindingComponent, View root, TextView valueText,
			SeekBar seekBar) {
		super(bindingComponent, root, 1);
		this.valueText = valueText;
		this.seekBar = seekBar;
	}

	public abstract void setModel(LabelProgressModel model);
}
