/*
 * Loads fonts from an assets folder with a BrowseFontTask and shows them in a three-column grid.
 * onCreate makes the task once per fragment instance. onCreateView registers this fragment as
 * listener and builds the FontAdapter. onViewCreated starts the load with the folder path from a
 * string resource. fontsLoaded passes the resulting list to the adapter. onDestroyView unregisters
 * the listener, pairing with the registration in onCreateView.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.adapter.SpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.font.FontAdapter;
import com.drabevik.photoframe.controller.adapter.font.FontAdapterBase;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.model.BrowseFontTask;
import com.drabevik.photoframe.model.pojo.Fonto;
import com.drabevik.photoframe.util.DisplayUtil;
import com.briledor.ui.binding.RecyclerListBinding;
import com.status.android.islamic_picture.R;

import java.util.List;

public final class FontFragment extends Fragment implements BrowseFontTask.Listener {

    /**
     * Created in onCreateView; fontsLoaded writes into it, so it must exist before any load result
     * is delivered.
     */
    FontAdapterBase adapter;

    RecyclerListBinding binding;

    BrowseFontTask fontTask;

    @Override
    public final void fontsLoaded(List<Fonto> fontos) {
        // Hands the whole list to the adapter in one call.
        adapter.setFonts(fontos);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task gets a Handler bound to the main looper and is kept across view re-creation.
        fontTask = new BrowseFontTask(new Handler(Looper.getMainLooper()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fontTask.registerListener(this);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        // The hosting context must be a FactoryActivity; the adapter takes the context held by its
        // presenter factory.
        FactoryActivity activity = (FactoryActivity) getContext();
        PresenterFactory presenterFactory = activity.getFactory().getPresenterFactory();

        Context context = presenterFactory.context;
        adapter = new FontAdapter(context);

        binding.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = binding.recyclerView;
        // Three fonts per row, with 9 dp spacing as in the sticker grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = DisplayUtil.dpToPx(9);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 2));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        fontTask.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String folderPath = getContext().getResources().getString(R.string.assets_font_folder);
        // The load starts only after the adapter exists and the listener is registered, so
        // fontsLoaded always has an adapter to fill.
        fontTask.loadFont(getContext(), folderPath);
    }
}
