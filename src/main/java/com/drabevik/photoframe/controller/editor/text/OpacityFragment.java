/*
 * Shows a seek bar with text, bound to a ProgressModel. The model starts from the opacity field
 * and reports changes to the host, which is cast to OnOpacityChangedListener.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.drabevik.photoframe.model.ProgressModel;
import com.briledor.ui.binding.SeekBarTextBinding;
import com.status.android.islamic_picture.R;

public final class OpacityFragment extends Fragment {

    SeekBarTextBinding binding;

    int opacity = 255;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_opacity, container, false);
        // Uses getContext rather than getActivity. The context must implement
        // OnOpacityChangedListener, or the cast throws ClassCastException.
        ProgressModel progressModel = new ProgressModel(opacity, (OnOpacityChangedListener) getContext());
        binding.setModel(progressModel);
        return binding.getRoot();
    }
}
