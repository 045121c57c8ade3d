/*
 * Shows two seek bars through a DualProgressModel that reports letter and line spacing changes to
 * the host.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.drabevik.photoframe.model.DualProgressModel;
import com.briledor.ui.binding.DualSeekBarBinding;
import com.status.android.islamic_picture.R;

public final class SpacingFragment extends Fragment {

    DualSeekBarBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spacing, container, false);
        // The context must implement OnSpacingChangedListener, or this cast throws
        // ClassCastException.
        DualProgressModel progressModel = new DualProgressModel((OnSpacingChangedListener) getContext());
        binding.setModel(progressModel);
        return binding.getRoot();
    }
}
