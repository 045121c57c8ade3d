/*
 * Shows one sticker item through data binding, wiring the sticker and its tap handler into the
 * generated binding.
 */
package com.drabevik.photoframe.view.sticker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.base.BaseView;
import com.briledor.ui.binding.StickerBinding;
import com.status.android.islamic_picture.R;

public final class StickerItemView
        extends BaseView<Object>
        implements StickerItemContract {

    StickerBinding binding;

    public StickerItemView(@NonNull LayoutInflater inflater,
                           @NonNull ViewGroup parent) {
        super();
        binding = DataBindingUtil.inflate(inflater, R.layout.item_sticker, parent, false);
        view = binding.getRoot();
    }

    @Override
    public void bindSticker(Sticker sticker) {
        binding.setSticker(sticker);
        // The hosting context must implement StickerListener, or this cast throws
        // ClassCastException.
        binding.setStickerListener((StickerListener) view.getContext());
    }
}
