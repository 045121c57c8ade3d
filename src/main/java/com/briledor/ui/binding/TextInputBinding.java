/*
 * Declares the views of a text entry screen (back, clear and done buttons, an edit field and a
 * floating button) along with three values a subclass binds: the text, the input listener and the
 * typeface.
 */
package com.briledor.ui.binding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.drabevik.photoframe.controller.editor.text.OnTextInputListener;

public abstract class TextInputBinding extends ViewDataBinding {
	public final ImageView backButton;

	public final ImageView clearButton;

	public final ImageView doneButton;

	public final EditText inputField;

	public final ExtendedFloatingActionButton floatingButton;

	/**
	 * Kept up to date by the subclass as the user types, so it is the text handed on when done is
	 * pressed.
	 */
	protected String text;

	/**
	 * Read only when a button is clicked, so while it is null the back and done buttons do
	 * nothing.
	 */
	protected OnTextInputListener controller;

	protected Typeface typeface;

	protected TextInputBinding(Object bindingComponent, View root, ImageView backButton,
			ImageView clearButton, ImageView doneButton, EditText inputField, ExtendedFloatingActionButton floatingButton) {
		super(bindingComponent, root, 0);
		this.backButton = backButton;
		this.clearButton = clearButton;
		this.doneButton = doneButton;
		this.inputField = inputField;
		this.floatingButton = floatingButton;
	}

	public abstract void setTypeface(Typeface typeface);

	public abstract void setController(OnTextInputListener controller);

	public abstract void setText(String text);
}
