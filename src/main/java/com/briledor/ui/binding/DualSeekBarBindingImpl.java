package com.briledor.ui.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import com.drabevik.photoframe.model.DualProgressModel;

public final class DualSeekBarBindingImpl extends DualSeekBarBinding {

	private static final ViewDataBinding.b sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final ScrollView scrollView;

	private final LinearLayout contentLayout;

	private androidx.databinding.g firstProgressListener = new androidx.databinding.g() {

		@Override
		public final void a() {
			// Stores the first bar's value and passes model.firstProgress to the listener. Without
			// a model the move is not stored.
			int firstProgress = firstSeekBar.getProgress();

			DualProgressModel model = DualSeekBarBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.firstProgress = firstProgress;

				if (model.listener != null) {
					model.listener.onFirstProgressChanged(model.firstProgress);
				}

				model.a(16);
			}
		}
	};

	private androidx.databinding.g secondProgressListener = new androidx.databinding.g() {

		@Override
		public final void a() {
			// Same as the first bar, but writes secondProgress and calls onSecondProgressChanged.
			int secondProgress = secondSeekBar.getProgress();

			DualProgressModel model = DualSeekBarBindingImpl.this.model;

			boolean result = (model != null);

			if (result) {
				model.secondProgress = secondProgress;

				if (model.listener != null) {
					model.listener.onSecondProgressChanged(model.secondProgress);
				}

				model.a(5);
			}
		}
	};

	private long dirtyFlags = -1;

	public DualSeekBarBindingImpl(androidx.databinding.e bindingComponent, View root) {
		this(bindingComponent, root, a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private DualSeekBarBindingImpl(androidx.databinding.e bindingComponent, View root, Object[] bindings) {
		// Index 2 is the first bar and 3 is the second. Index 0 is the scroll view and 1 is the
		// layout inside it.
		super(bindingComponent, root, (SeekBar) bindings[2], (SeekBar) bindings[3]);
		scrollView = (ScrollView) bindings[0];
		scrollView.setTag(null);
		contentLayout = (LinearLayout) bindings[1];
		contentLayout.setTag(null);
		firstSeekBar.setTag(null);
		secondSeekBar.setTag(null);
		a(root);
		synchronized (this) {
			// Bits: 1 setModel or field id 0, 2 field id 16, 4 field id 5, 8 first pass.
			dirtyFlags = 8;
		}
		d();
	}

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
		a((androidx.databinding.i) model);
		this.model = model;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		a(7);
		super.d();
	}

	@Override
	public final boolean c() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean a(int localFieldId, int fields) {
		switch (localFieldId) {
			case 0:
				return onFieldChanged(fields);
		}
		return false;
	}

	@Override
	public final void b() {
		long dirty;

		synchronized (this) {
			dirty = dirtyFlags;
			dirtyFlags = 0;
		}

		DualProgressModel model = this.model;

		int firstProgress = 0;
		int secondProgress = 0;

		// 0xb (1|2|8) feeds the first bar and 0xd (1|4|8) feeds the second. Example: dirty 2
		// updates only firstSeekBar, and dirty 4 updates only secondSeekBar.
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

		if ((dirty & 8) != 0) {
			LinearLayout contentLayout = this.contentLayout;

			// The content is hidden below API 21
			int value = Build.VERSION.SDK_INT < 21 ? 8 : 0;

			// 8 is View.GONE, so the hidden layout also takes no space. On API 21 and above, 0
			// makes it visible.
			contentLayout.setVisibility(value);

			// Listeners are attached on every API level, even when the content is hidden.
			androidx.databinding.a.b.a(firstSeekBar, firstProgressListener);
			androidx.databinding.a.b.a(secondSeekBar, secondProgressListener);
		}

		if ((dirty & 0xb) != 0) {
			androidx.databinding.a.b.a(firstSeekBar, firstProgress);
		}

		if ((dirty & 0xd) != 0) {
			androidx.databinding.a.b.a(secondSeekBar, secondProgress);
		}
	}
}
