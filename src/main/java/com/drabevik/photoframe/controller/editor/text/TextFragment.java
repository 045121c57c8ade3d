/*
 * Tabbed text-style editor. Each title gets a page from TextTabsAdapter, and a TabLayoutMediator
 * labels the tab at each position with the title at the same index. The host activity is bound as
 * the page-selection controller.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;
import com.briledor.ui.binding.TabsPagerBinding;
import com.status.android.islamic_picture.R;

public final class TextFragment extends Fragment {

    TabsPagerBinding binding;

    /**
     * Titles match pages only by index in TextTabsAdapter.createFragment; for example, index 2 is
     * both "Opacity" and OpacityFragment. The array length also sets the page count.
     */
    final String[] tabTitles = new String[] {
            "Font", "Color", "Opacity", "Shadow", "Spacing", "Alignment"
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_text, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to be set before the mediator's attach below, which needs it in place.
        binding.viewPager.setAdapter(new TextTabsAdapter(tabTitles, this));
        // The host activity must implement OnPageSelectedListener for this cast to succeed.
        binding.setController((OnPageSelectedListener) getActivity());

        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(tabTitles[position])).attach();
    }
}
