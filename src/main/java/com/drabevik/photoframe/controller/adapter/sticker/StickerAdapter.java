/*
 * Grid adapter that shows one StickerItemView per sticker in an array handed in through
 * setStickers. Each view holder wraps a StickerItemContract built with the AppContext's context,
 * with this adapter registered on it. Binding passes the sticker at the given position to that
 * contract. Until setStickers is called, the content count is zero.
 */
package com.drabevik.photoframe.controller.adapter.sticker;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.sticker.StickerItemView;
import com.drabevik.photoframe.view.sticker.StickerItemContract;

public final class StickerAdapter extends BaseStickerAdapter {

    private AppContext factory;

    private StickerListener listener = null;
    /**
     * Null until setStickers runs. getContentCount treats null as an empty list, so no bind call
     * happens before stickers exist.
     */
    private Sticker[] stickers;

    static protected final class StickerViewHolder extends RecyclerView.ViewHolder {
        private final StickerItemContract binding;

        public StickerViewHolder(StickerItemContract binding) {
            super(binding.getRootView());
            this.binding = binding;
        }
    }

    public interface StickerListener {}

    public StickerAdapter(Context context, AppContext appFactory) {
        super(context);
        this.factory = appFactory;
    }

    @Override
    public final void setStickers(Sticker[] stickers) {
        this.stickers = stickers;
        // refresh the list
        notifyDataSetChanged();
    }

    @Override
    public final void onBindContentItem(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder vh = (StickerViewHolder) holder;
        // Indexes the array directly, so position must stay below getContentCount; with 12
        // stickers, positions 0 to 11 are valid.
        vh.binding.bindSticker(this.stickers[position]);
    }

    @Override
    public final int getContentViewType(int position) {
        // There is a single content view type, so every holder made here is a StickerViewHolder
        // and the cast in onBindContentItem holds.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        StickerItemContract binding = new StickerItemView(factory.context, parent);
        // The adapter registers itself on each new item view, so every item reports to the same
        // adapter instance.
        binding.registerListener(this);
        return new StickerViewHolder(binding);
    }

    @Override
    public final int getContentCount() {
        return stickers != null ? stickers.length : 0;
    }
}
