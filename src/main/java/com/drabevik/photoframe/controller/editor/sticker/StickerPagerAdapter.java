/*
 * ViewPager2 adapter with one StickerListFragment page per StickerItems group, in list order. The
 * page count is the list size, and each page gets its group through newInstance's arguments.
 */
package com.drabevik.photoframe.controller.editor.sticker;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.drabevik.photoframe.model.pojo.StickerItems;

import java.util.List;

public final class StickerPagerAdapter extends FragmentStateAdapter {

    private final List<StickerItems> items;

    public StickerPagerAdapter(List<StickerItems> items, Fragment fragment) {
        super(fragment);
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        final StickerItems item = items.get(position);
        return StickerListFragment.newInstance(item);
    }
}
