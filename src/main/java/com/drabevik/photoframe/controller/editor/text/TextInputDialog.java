/*
 * Dialog for typing text. show puts the text in the arguments, keeps the typeface in a field and
 * shows the dialog under the class's simple name as its tag. onCreate sets the style and asks the
 * activity window for a visible, resizing keyboard. onCreateView binds the text, the typeface and
 * the host activity as OnTextInputListener controller. onStart stretches the dialog window to
 * match its parent, and onViewCreated focuses the input field and forces the keyboard open. A
 * floating button clears the text.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.briledor.ui.binding.TextInputBinding;
import com.status.android.islamic_picture.R;

/**
 * Full-screen dialog for typing text. The initial text and typeface come from show.
 */
public class TextInputDialog extends DialogFragment {

    TextInputBinding binding;

    /**
     * Set only by show and not saved in the arguments, so a dialog the system re-creates from
     * saved state binds a null typeface.
     */
    Typeface typeface;

    /**
     * Needs the view from onCreateView and an attached activity, since it uses the input field's
     * window token.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(binding.inputField.getWindowToken(), 0);
    }

    /**
     * Closes the dialog; with allowStateLoss it may also close after the state was saved.
     */
    public final void dismissSafely(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public static TextInputDialog show(FragmentManager fragmentManager, String text, Typeface typeface) {
        final TextInputDialog dialog = new TextInputDialog();
        dialog.typeface = typeface;
        Bundle args = new Bundle();
        // Unlike the typeface, the text lives in the arguments and so survives re-creation of the
        // fragment.
        args.putString("text", text);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TextInputDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // normal dialog style with the full-screen theme
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
        // This changes the host activity's window, not the dialog's, and the change is left in
        // place after the dialog closes.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_text_input, container, false);

        String initText;
        // With no arguments the binding's text is never set.
        if (getArguments() != null) {
            initText = getArguments().getString("text");
            binding.setText(initText);
        }

        // The host activity must implement OnTextInputListener, or this cast throws
        // ClassCastException.
        binding.setController((OnTextInputListener) this.getActivity());
        binding.setTypeface(typeface);

        binding.floatingButton.setOnClickListener(view -> {
            // Clearing only resets the bound text to an empty string; the long toast confirms it.
            binding.setText("");
            Toast.makeText(getContext(), "Text Cleared!", Toast.LENGTH_LONG).show();
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. After super.onStart the
        // window is widened to full width and height.
        if (this.getDialog() != null) {
            this.getDialog().getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The dialog's own window also gets resize mode; getDialog is used here without a null
        // check, so this path assumes a dialog exists.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
        binding.inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard right after the field takes focus, rather than waiting
        // for the user to tap it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
}
