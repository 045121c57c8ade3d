package com.drabevik.photoframe.controller.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces items so gaps between neighbours are not doubled. Each item gets its leading edges, and
 * only the last item, column or row also gets the trailing edge.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    // The amount of spacing, in pixels, to be applied around items.
    private final int spacing;
    // Can be one of the following values:
    // -1 - Detect from the layout manager on first use
    // 0 - Linear layout (spacing on every side, right spacing only after the last item)
    // 1 - Linear layout (top spacing, bottom spacing only after the last item)
    // 2 - GridLayout
    private int layoutMode;

    public SpacingItemDecoration(int spacing, int layoutMode) {
        this.spacing = spacing;
        this.layoutMode = layoutMode;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The detected mode overwrites the field. Later calls skip detection even if the layout
        // manager changes.
        if (layoutMode == -1) {
            // Determine layout mode on first use
            if (layoutManager instanceof GridLayoutManager) {
                layoutMode = 2;
            } else {
                layoutMode = layoutManager.canScrollHorizontally() ? 0 : 1;
            }
        }
        if (layoutMode == 0) {
            outRect.left = spacing;
            outRect.right = index != itemCount - 1 ? 0 : spacing;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else if (layoutMode == 1) {
            outRect.top = spacing;
            outRect.bottom = index != itemCount - 1 ? 0 : spacing;
        } else if (layoutMode == 2) {
            if (!(layoutManager instanceof GridLayoutManager)) {
                return;
            }
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            int row = index / spanCount;
            // Row count rounds up: 10 items in 3 spans gives 9/3+1 = 4 rows, so only index 9 sits
            // in the last row.
            int rowCount = (itemCount - 1) / spanCount + 1;
            outRect.left = spacing;
            // Only the last column gets right spacing. With 3 spans, indices 2, 5 and 8 do.
            outRect.right = index % spanCount != spanCount - 1 ? 0 : spacing;
            outRect.top = spacing;
            outRect.bottom = row == rowCount - 1 ? spacing : 0;
        }
    }
}
