/*
 * Keeps two seek bars and a DualProgressModel in step in both directions. setModel registers the
 * model as observed field 0, so its property changes arrive through onFieldChange and become dirty
 * bits. executeBindings then pushes the model's values into the bars. Going the other way, each
 * bar's inverse listener writes the bar's progress into the model, calls the model's listener and
 * announces the change. Bit 8 marks a full refresh, bit 1 a new model, and bits 2 and 4 the first
 * and second progress.
 */
package com.briledor.ui.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.drabevik.photoframe.model.DualProgressModel;

public final class DualSeekBarBindingImpl extends DualSeekBarBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final ScrollView scrollView;

	private final LinearLayout contentLayout;

	/**
	 * Runs when the first bar moves; a null model drops the change. The property id 16 it
	 * announces comes back through onFieldChanged as bit 2.
	 */
	private InverseBindingListener firstProgressListener = new InverseBindingListener() {

		@Override
		public final void onChange() {
			int firstProgress = firstSeekBar.getProgress();

			DualProgressModel model = DualSeekBarBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.firstProgress = firstProgress;

				if (model.listener != null) {
					model.listener.onFirstProgressChanged(model.firstProgress);
				}

				model.notifyPropertyChanged(16);
			}
		}
	};

	/**
	 * Mirrors the first listener for the second bar; the id 5 it announces comes back as bit 4.
	 */
	private InverseBindingListener secondProgressListener = new InverseBindingListener() {

		@Override
		public final void onChange() {
			int secondProgress = secondSeekBar.getProgress();

			DualProgressModel model = DualSeekBarBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.secondProgress = secondProgress;

				if (model.listener != null) {
					model.listener.onSecondProgressChanged(model.secondProgress);
				}

				model.notifyPropertyChanged(5);
			}
		}
	};

	private long dirtyFlags = -1;

	public DualSeekBarBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private DualSeekBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (SeekBar) bindings[2], (SeekBar) bindings[3]);
		scrollView = (ScrollView) bindings[0];
		scrollView.setTag(null);
		contentLayout = (LinearLayout) bindings[1];
		contentLayout.setTag(null);
		firstSeekBar.setTag(null);
		secondSeekBar.setTag(null);
		setRootTag(root);
		synchronized (this) {
			dirtyFlags = 8;
		}
		requestRebind();
	}

	/**
	 * Maps a property id from the model to a dirty bit: 0 (all properties) to bit 1, 16 to bit 2
	 * and 5 to bit 4. Any other id is ignored and reports false.
	 */
	private boolean onFieldChanged(int fields) {
		if (fields == 0) {
			synchronized (this) {
				dirtyFlags |= 1;
			}
			return true;
		}
		if (fields == 16) {
			synchronized (this) {
				dirtyFlags |= 2;
			}
			return true;
		}
		if (fields == 5) {
			synchronized (this) {
				dirtyFlags |= 4;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void setModel(DualProgressModel model) {
		// Registering moves observation from the previous model to this one, so only the current
		// model's changes mark bits.
		updateRegistration(0, model);
		this.model = model;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(7);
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
	protected final boolean onFieldChange(int localFieldId, Object object, int fields) {
		switch (localFieldId) {
			case 0:
				return onFieldChanged(fields);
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

		DualProgressModel model = this.model;

		int firstProgress = 0;
		int secondProgress = 0;

		// Each mask combines the bits that affect one value: 0xb is 8|2|1 for the first bar and
		// 0xd is 8|4|1 for the second. A change announced for one bar therefore reads and sets
		// only that bar, and with a null model both values stay 0.
		if ((dirty & 0xf) != 0) {
			if ((dirty & 0xd) != 0 && model != null) {
				secondProgress = model.secondProgress;
			}

			if ((dirty & 0xb) != 0 && model != null) {
				firstProgress = model.firstProgress;
			}
		}

		long flags = dirty & 8;

		long flag = flags;

		if (flags != 0) {
			if (Build.VERSION.SDK_INT < 21) {
				flag = 16;
			} else {
				flag = 32;
			}
			dirty |= flag;
		}

		// Listeners are attached only on a full refresh. The value 8 is View.GONE, so below API 21
		// the content also takes no space.
		if ((dirty & 8) != 0) {
			LinearLayout contentLayout = this.contentLayout;

			// The content is hidden below API 21
			int value = Build.VERSION.SDK_INT < 21 ? 8 : 0;

			contentLayout.setVisibility(value);

			SeekBarBindingAdapter.setOnSeekBarChangeListener(firstSeekBar, null, null, null, firstProgressListener);
			SeekBarBindingAdapter.setOnSeekBarChangeListener(secondSeekBar, null, null, null, secondProgressListener);
		}

		if ((dirty & 0xb) != 0) {
			SeekBarBindingAdapter.setProgress(firstSeekBar, firstProgress);
		}

		if ((dirty & 0xd) != 0) {
			SeekBarBindingAdapter.setProgress(secondSeekBar, secondProgress);
		}
	}
}
