/*
 * Declares a value text, a seek bar and the model slot for a progress control with a readout; the
 * subclass keeps them in step with a ProgressModel.
 */
package com.briledor.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.model.ProgressModel;

public abstract class SeekBarTextBinding extends ViewDataBinding {
	public final TextView valueText;

	public final SeekBar seekBar;

	protected ProgressModel model;

	protected SeekBarTextBinding(Object bindingComponent, View root, TextView valueText,
			SeekBar seekBar) {
		super(bindingComponent, root, 1);
		this.valueText = valueText;
		this.seekBar = seekBar;
	}

	public abstract void setModel(ProgressModel model);
}
