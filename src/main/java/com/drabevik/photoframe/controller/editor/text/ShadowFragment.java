/*
 * Shows a labelled seek bar whose LabelProgressModel reports shadow changes to the host activity.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.drabevik.photoframe.model.LabelProgressModel;
import com.briledor.ui.binding.SeekBarLabelBinding;
import com.status.android.islamic_picture.R;

public final class ShadowFragment extends Fragment {

    SeekBarLabelBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shadow, container, false);
        // The host activity must implement OnShadowChangedListener. Unlike the opacity model, no
        // starting value is passed in.
        LabelProgressModel progressModel = new LabelProgressModel((OnShadowChangedListener) getActivity());
        binding.setModel(progressModel);
        return binding.getRoot();
    }
}
