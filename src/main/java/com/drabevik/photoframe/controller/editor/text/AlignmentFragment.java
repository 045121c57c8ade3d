/*
 * Inflates the alignment button layout and binds the host activity as the binding's alignment
 * controller.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.briledor.ui.binding.AlignmentButtonsBinding;
import com.status.android.islamic_picture.R;

public final class AlignmentFragment extends Fragment {

    AlignmentButtonsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alignment, container, false);
        // The host activity must implement OnAlignmentSelectedListener, or this cast throws
        // ClassCastException.
        binding.setAlignmentController((OnAlignmentSelectedListener) getActivity());
        return binding.getRoot();
    }
}
