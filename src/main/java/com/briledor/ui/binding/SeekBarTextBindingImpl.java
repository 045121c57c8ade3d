/*
 * Ties a seek bar and a text readout to a ProgressModel in both directions. setModel observes the
 * model as field 0; its ids 0, 17 and 14 set dirty bits 1, 2 and 4, and bit 8 stands for a full
 * refresh. The inverse listener writes the bar's position into the model, calls onProgressChanged
 * on the model's listener and announces id 14. executeBindings turns pending bits into text,
 * progress and listener setup.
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

import com.drabevik.photoframe.model.ProgressModel;
import com.drabevik.photoframe.util.ProgressFormatter;

public final class SeekBarTextBindingImpl extends SeekBarTextBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final LinearLayout container;

	/**
	 * Reads the bar inside the callback so the model gets the position the user just set; without
	 * a model the move is not recorded.
	 */
	private InverseBindingListener progressListener = new InverseBindingListener() {

		@Override
		public final void onChange() {
			int progress = seekBar.getProgress();

			ProgressModel model = SeekBarTextBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.progress = progress;

				if (model.listener != null) {
					model.listener.onProgressChanged(progress);
				}

				model.notifyPropertyChanged(14);
			}
		}
	};

	private long dirtyFlags = -1;

	public SeekBarTextBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private SeekBarTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
	public final void setModel(ProgressModel model) {
		// Moves observation from any previous model to this one before storing it.
		updateRegistration(0, model);
		this.model = model;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(9);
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

		ProgressModel model = this.model;

		int progress = 0;

		String format = null;

		// Only values whose bits are set are read: 0xd (8|4|1) for the text, formatted from
		// progress and max, and 0xb (8|2|1) for the bar. A move by the user announces 14, which
		// sets bit 4, so it rewrites only the text while the bar keeps its own position.
		if ((dirty & 0xf) != 0) {
			if ((dirty & 0xd) != 0 && model != null) {
				format = ProgressFormatter.format(model.progress, model.max);
			}

			if ((dirty & 0xb) != 0 && model != null) {
				progress = model.progress;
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
			// Runs only on the full-refresh pass, so the listener is installed once after
			// construction or invalidateAll.
			SeekBarBindingAdapter.setOnSeekBarChangeListener(seekBar, null, null, null, progressListener);
		}
	}
}
