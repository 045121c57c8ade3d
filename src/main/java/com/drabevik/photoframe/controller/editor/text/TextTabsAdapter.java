/*
 * ViewPager2 adapter for the text editor tabs. The page count is the number of titles, and each
 * position maps to a fixed style fragment: font, color, opacity, shadow, spacing, then alignment.
 */
package com.drabevik.photoframe.controller.editor.text;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TextTabsAdapter extends FragmentStateAdapter {

    private String[] titles;

    public TextTabsAdapter(String[] titles, Fragment fragment) {
        super(fragment);
        this.titles = titles;
    }

    @Override
    public final int getItemCount() {
        return titles.length;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Only positions 0 to 5 have a fragment; any other position returns null, so the titles
        // array passed in should have at most six entries.
        switch (position) {
            case 0: return new FontFragment();
            case 1: return new ColorFragment();
            case 2: return new OpacityFragment();
            case 3: return new ShadowFragment();
            case 4: return new SpacingFragment();
            case 5: return new AlignmentFragment();
        }
        return null;
    }
}
