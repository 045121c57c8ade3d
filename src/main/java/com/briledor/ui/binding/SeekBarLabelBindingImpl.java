/*
 * Keeps a seek bar, its value label and a LabelProgressModel in step in both directions. The model
 * is observed as field 0, and its property ids 0, 17 and 14 become dirty bits 1, 2 and 4; bit 8
 * marks a full refresh. executeBindings turns pending bits into label text, bar progress and, on a
 * full refresh, the bar's change listener. The inverse listener copies each move by the user back
 * into the model.
 */
package com.briledor.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drabevik.photoframe.model.LabelProgressModel;
import com.drabevik.photoframe.util.ProgressFormatter;

public final class SeekBarLabelBindingImpl extends SeekBarLabelBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final LinearLayout container;

	/**
	 * A null model drops the move. The id 14 it announces comes back as bit 4, which refreshes
	 * only the label, so the bar being dragged is not written back.
	 */
	private InverseBindingListener progressListener = new InverseBindingListener() {

		@Override
		public final void onChange() {
			int progress = seekBar.getProgress();

			LabelProgressModel model = SeekBarLabelBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.progress = progress;

				if (model.listener != null) {
					model.listener.onLabelProgressChanged(progress);
				}

				model.notifyPropertyChanged(14);
			}
		}
	};

	private long dirtyFlags = -1;

	public SeekBarLabelBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private SeekBarLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (TextView) bindings[2], (SeekBar) bindings[1]);
		valueText.setTag(null);
		container = (LinearLayout) bindings[0];
		container.setTag(null);
		seekBar.setTag(null);
		setRootTag(root);
		synchronized (this) {
			dirtyFlags = 8;
		}
		requestRebind();
	}

	@Override
	public final void setModel(LabelProgressModel model) {
		updateRegistration(0, model);
		this.model = model;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 8;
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
	protected final boolean onFieldChange(int index, Object object, int fieldId) {
		if (index == 0) {
			return onFieldChanged(fieldId);
		}
		return false;
	}

	private boolean onFieldChanged(int fields) {
		if (fields == 0) {
			synchronized (this) {
				dirtyFlags |= 1;
			}
			return true;
		}
		if (fields == 17) {
			synchronized (this) {
				dirtyFlags |= 2;
			}
			return true;
		}
		if (fields == 14) {
			synchronized (this) {
				dirtyFlags |= 4;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		long dirty;
		synchronized (this) {
			dirty = dirtyFlags;
			dirtyFlags = 0;
		}

		LabelProgressModel model = this.model;

		int progress = 0;

		String format = null;

		// 0xd is 8|4|1 and 0xb is 8|2|1, so the label follows changes to id 14 and the bar follows
		// changes to id 17, and both follow a new model or a full refresh. The label is formatted
		// from the model's progress and max; with a null model the label is set to null and the
		// bar to 0.
		if ((dirty & 0xf) != 0) {
			if ((dirty & 0xb) != 0 && model != null) {
				progress = model.progress;
			}

			if ((dirty & 0xd) != 0 && model != null) {
				format = ProgressFormatter.format(model.progress, model.max);
			}
		}

		long textFlag = dirty & 0xd;

		if (textFlag != 0) {
			TextViewBindingAdapter.setText(valueText, format);
		}

		textFlag = dirty & 0xb;

		if (textFlag != 0) {
			SeekBarBindingAdapter.setProgress(seekBar, progress);
		}

		textFlag = dirty & 8;

		if (textFlag != 0) {
			// Attached once per full refresh; the three nulls leave no start, stop or plain
			// progress callback, only the inverse listener.
			SeekBarBindingAdapter.setOnSeekBarChangeListener(seekBar, null, null, null, progressListener);
		}
	}
}
