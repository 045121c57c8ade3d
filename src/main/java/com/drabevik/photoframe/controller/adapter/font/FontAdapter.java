/*
 * Lists fonts through data binding on top of AdAwareAdapter. It uses the one-argument base
 * constructor, so adsAllowed is false and content positions equal adapter positions. Every row has
 * view type 0 and a row inflated from item_font. The hosting context is cast to
 * OnFontSelectedListener and bound as each row's selector. A null list gives zero rows.
 */
package com.drabevik.photoframe.controller.adapter.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.briledor.ui.binding.FontBinding;
import com.drabevik.photoframe.model.pojo.Fonto;
import com.status.android.islamic_picture.R;

import java.util.List;

public final class FontAdapter extends FontAdapterBase {
	private Context context;

	public FontAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void setFonts(List<Fonto> fonts) {
		this.fonts = fonts;
		notifyDataSetChanged();
	}

	private List<Fonto> fonts;

	/**
	 * Position is already a content index, and the context must implement OnFontSelectedListener
	 * or the cast throws.
	 */
	@Override
	public final void onBindContentItem(RecyclerView.ViewHolder viewHolder, int position) {
		((FontViewHolder) viewHolder).binding.setFont(fonts.get(position));
		((FontViewHolder) viewHolder).binding.setFontSelector((OnFontSelectedListener) context);
	}

	@Override
	public final int getContentViewType(int position) {
		// One view type for all fonts, distinct from the ad type 900.
		return 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
		FontBinding binding;
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_font, viewGroup, false);
		return new FontViewHolder(binding);
	}

	@Override
	public final int getContentCount() {
		if (fonts == null)
			return 0;
		return fonts.size();
	}

	static final class FontViewHolder extends RecyclerView.ViewHolder {
		FontBinding binding;
		public FontViewHolder(FontBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
