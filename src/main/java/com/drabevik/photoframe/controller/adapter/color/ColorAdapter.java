/*
 * Shows the colors array as swatch rows through data binding. The array is public and set directly
 * with no notify, so the caller must refresh after changing it; a null array gives zero rows. Each
 * row's selector is the hosting context cast to OnColorSelectedListener.
 */
package com.drabevik.photoframe.controller.adapter.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.briledor.ui.binding.ColorBinding;
import com.status.android.islamic_picture.R;

public final class ColorAdapter extends RecyclerView.Adapter {

	public int[] colors;
	private Context context;
	public ColorAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ColorBinding binding;
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_color, parent, false);
		return new ColorViewHolder(binding);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ColorViewHolder holder = (ColorViewHolder) viewHolder;
		holder.binding.setColor(colors[position]);
		// The context must implement OnColorSelectedListener, or binding throws
		// ClassCastException.
		holder.binding.setSelector((OnColorSelectedListener) context);
	}

	@Override
	public final int getItemCount() {
		if (colors == null)
			return 0;
		return colors.length;
	}

	static final class ColorViewHolder extends RecyclerView.ViewHolder {
		ColorBinding binding;
		public ColorViewHolder(ColorBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
