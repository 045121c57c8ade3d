/*
 * Binds a text entry layout to a listener, a text string and a typeface. Each setter records its
 * bit (1 for text, 2 for controller, 4 for typeface) and requests a rebind. executeBindings then
 * applies the text on bits 9 (8|1) and the typeface on 12 (8|4). On the full-refresh bit 8 it also
 * attaches the click handlers and the text watcher. Typing flows back through the watcher into
 * setText, and the back and done clicks call the controller, done passing the latest stored text.
 */
package com.briledor.ui.binding;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.drabevik.photoframe.controller.editor.text.OnTextInputListener;
import com.briledor.ui.binding.generated.callback.ClickHandler;
import com.status.android.islamic_picture.R;

public final class TextInputBindingImpl extends TextInputBinding implements ClickHandler.Listener {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The floating button and the clear button are found by id through this map and land in
		// slots 4 and 5 of the six-slot array.
		sViewsWithIds.put(R.id.fab, 4);
		sViewsWithIds.put(R.id.btnClear, 5);
	}

	private final ConstraintLayout rootLayout;

	private final View.OnClickListener backListener;

	private final View.OnClickListener doneListener;

	/**
	 * Each edit copies the field's text into the binding through setText, which sets bit 1 and
	 * schedules a pass that writes the same text back. The text adapter skips unchanged text, so
	 * this round trip does not loop.
	 */
	private InverseBindingListener inputWatcher = new InverseBindingListener() {

		@Override
		public final void onChange() {
			String stringText = inputField.getText().toString();

			TextInputBindingImpl bindingImpl = TextInputBindingImpl.this;

			if (bindingImpl != null) {
				bindingImpl.setText(stringText);
			}
		}
	};

	private long dirtyFlags = -1;

	public TextInputBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private TextInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order is 0 root, 1 back, 2 done, 3 edit field, 4 floating button and 5 clear; the
		// casts must match the base constructor's order of back, clear, done, field, floating.
		super(bindingComponent, root, (ImageView) bindings[1], (ImageView) bindings[5],
				(ImageView) bindings[2], (EditText) bindings[3],
				(ExtendedFloatingActionButton) bindings[4]);
		backButton.setTag(null);
		doneButton.setTag(null);
		inputField.setTag(null);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);
		backListener = new ClickHandler(this, 1);
		doneListener = new ClickHandler(this, 2);
		synchronized (this) {
			dirtyFlags = 8;
		}
		requestRebind();
	}

	@Override
	public final void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		synchronized (this) {
			dirtyFlags |= 4;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	@Override
	public final void setController(OnTextInputListener controller) {
		this.controller = controller;
		synchronized (this) {
			// Bit 2 triggers no view work, because onClick reads the controller when a button is
			// pressed.
			dirtyFlags |= 2;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	@Override
	public final void setText(String text) {
		this.text = text;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		notifyPropertyChanged(3);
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
	public final void executeBindings() {
		long dirtyFlagsCopy;
		synchronized (this) {
			dirtyFlagsCopy = dirtyFlags;
			dirtyFlags = 0;
		}
		String text = this.text;
		Typeface typeface = this.typeface;
		long flag = dirtyFlagsCopy & 8;

		if (flag != 0) {
			backButton.setOnClickListener(backListener);
			doneButton.setOnClickListener(doneListener);
			// Swaps the previously tracked text watcher for the new one, so at most one watcher
			// from this binding stays on the field across passes.
			TextViewBindingAdapter.setTextWatcher(inputField, null, null, null, inputWatcher);
		}

		if ((dirtyFlagsCopy & 9) != 0) {
			TextViewBindingAdapter.setText(inputField, text);
		}

		if ((dirtyFlagsCopy & 12) != 0) {
			inputField.setTypeface(typeface);
		}
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void onClick(int id) {
		String text;
		boolean result = false;

		switch (id) {
			// Back reports dismissal without passing any text.
			case 1: {
				OnTextInputListener controller = this.controller;
				result = (controller != null);


				if (result) {
					controller.onTextDismissed();
				}
				return;
			}
			// Done passes the stored text, which the watcher keeps equal to the field's contents;
			// with no controller the click is ignored.
			case 2: {
				text = this.text;

				OnTextInputListener controller = this.controller;

				result = (controller != null);

				if (result) {
					controller.onTextChanged(text);
				}
				return;
			}
		}
	}
}
