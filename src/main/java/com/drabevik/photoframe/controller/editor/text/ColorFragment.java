/*
 * Shows a six-column grid of colours taken from the colors array resource. onCreateView creates an
 * empty ColorAdapter and attaches it to the grid. onViewCreated then writes the resource's int
 * array straight into the adapter's colors field and refreshes the list.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.color.ColorAdapter;
import com.drabevik.photoframe.util.DisplayUtil;
import com.briledor.ui.binding.RecyclerListBinding;
import com.status.android.islamic_picture.R;

public final class ColorFragment extends Fragment {

    ColorAdapter adapter;

    RecyclerListBinding binding;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);

        Context context = getContext();
        adapter = new ColorAdapter(context);

        binding.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = binding.recyclerView;
        // Six colours per row; a 24-entry colors array gives 4 full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing of 13 dp, wider than the 9 dp used by the three-column grids.
        int spacing = DisplayUtil.dpToPx(13);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 2));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colours are assigned after the adapter is attached. The adapter is not told of a
        // direct field write, so the notifyDataSetChanged below is needed to draw them.
        adapter.colors = getActivity().getResources().getIntArray(R.array.colors);
        // refresh the list
        adapter.notifyDataSetChanged();
    }
}
