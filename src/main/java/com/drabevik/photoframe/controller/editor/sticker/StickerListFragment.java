/*
 * Shows one sticker group in a three-column grid. newInstance stores the StickerItems as a
 * parcelable argument. onCreateView reads it back, sets up the grid and builds a StickerAdapter
 * from the host FactoryActivity's composition root. onViewCreated then copies the group's list
 * into an array and hands it to the adapter.
 */
package com.drabevik.photoframe.controller.editor.sticker;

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
import com.drabevik.photoframe.controller.adapter.sticker.BaseStickerAdapter;
import com.drabevik.photoframe.controller.adapter.sticker.StickerAdapter;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.model.pojo.StickerItems;
import com.drabevik.photoframe.util.DisplayUtil;
import com.briledor.ui.binding.RecyclerListBinding;
import com.status.android.islamic_picture.R;

public final class StickerListFragment extends Fragment {

    RecyclerListBinding binding;

    StickerItems items;

    BaseStickerAdapter adapter;

    public static StickerListFragment newInstance(StickerItems items) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView; the group travels through the
        // arguments so it survives fragment re-creation.
        args.putParcelable("_items_", items);

        StickerListFragment fragment = new StickerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        // Without arguments, items stays null and onViewCreated dereferences it, so instances are
        // expected to come from newInstance.
        if (getArguments() != null) {
            items = getArguments().getParcelable("_items_");
        }

        binding.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = binding.recyclerView;
        // Three stickers per row; for example, 10 stickers fill 4 rows, the last holding one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing of 9 dp, converted to pixels by DisplayUtil before it reaches the decoration.
        int spacing = DisplayUtil.dpToPx(9);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 2));

        // The hosting context must be a FactoryActivity. Its getFactory builds the CompositionRoot
        // on first use and returns the same one afterwards.
        FactoryActivity activity = (FactoryActivity) getContext();
        PresenterFactory presenterFactory = activity.getFactory().getPresenterFactory();
        AppContext appContext = activity.getFactory().getAppContext();
        // The adapter is given the presenter factory's context rather than the fragment's own.
        Context context = presenterFactory.context;
        adapter = new StickerAdapter(context, appContext);
        binding.recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Sizes the array to the list, so toArray fills it in place; a list of 12 stickers yields a
       // 12-slot array in list order.
       Sticker[] stickers = new Sticker[items.getItems().size()];
       items.getItems().toArray(stickers);
       adapter.setStickers(stickers);
    }
}
