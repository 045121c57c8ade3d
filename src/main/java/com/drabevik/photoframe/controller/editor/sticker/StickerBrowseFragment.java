/*
 * Loads sticker groups from an assets folder with a BrowseStickerTask and shows them as tabs, one
 * page per group. onCreate makes the task once per fragment instance. onCreateView registers this
 * fragment as the task's listener, binds the host activity as tab controller and starts the load.
 * stickersLoaded fills the ViewPager2 and names each tab after its group's folder. onDestroyView
 * unregisters the listener, pairing with the registration in onCreateView.
 */
package com.drabevik.photoframe.controller.editor.sticker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;
import com.drabevik.photoframe.model.BrowseStickerTask;
import com.drabevik.photoframe.model.pojo.StickerItems;
import com.briledor.ui.binding.TabPagerBinding;
import com.status.android.islamic_picture.R;

import java.util.List;

public final class StickerBrowseFragment extends Fragment implements BrowseStickerTask.Listener {

    BrowseStickerTask stickerTask;

    TabPagerBinding binding;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task gets a Handler bound to the main looper. Because it is built here rather than
        // in onCreateView, it lives across view re-creation.
        stickerTask = new BrowseStickerTask(new Handler(Looper.getMainLooper()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stickerTask.registerListener(this);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sticker, container, false);
        // The host activity must implement OnPageSelectedListener, or this cast throws
        // ClassCastException.
        binding.setTabController((OnPageSelectedListener) getActivity());
        String folderPath = getContext().getResources().getString(R.string.assets_sticker_folder);
        // The folder path comes from a string resource, and the load starts only after the
        // listener is registered.
        stickerTask.loadSticker(getContext(), folderPath);
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        stickerTask.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    @Override
    public final void stickersLoaded(List<StickerItems> items) {
        // Relies on binding from onCreateView. Each StickerItems in the list becomes one page.
        binding.viewPager.setAdapter(new StickerPagerAdapter(items, this));

        // TabLayoutMediator.attach needs the ViewPager2 to have an adapter already, which is why
        // the adapter is set first. Tab text for position i is the folder name of items.get(i).
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(items.get(position).getFolderName())).attach();
    }
}
