/*
 * Lists frames with ad rows allowed per the caller's flag. Each frame's getType() becomes its
 * content view type, which picks the item view class when a holder is created. Every item view
 * registers this adapter as its FrameItemListener, so taps come back through onFrameSelected and
 * go on to the external listener. The layout manager captured on attach is passed into each item
 * view.
 */
package com.drabevik.photoframe.controller.adapter.frame;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.browse.FilterItemView;
import com.drabevik.photoframe.view.browse.FrameItemView;
import com.drabevik.photoframe.view.browse.FrameItemViewImpl;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class FrameAdapter extends FrameAdapterBase implements FrameItemView.FrameItemListener {

	private List<Frame> frames;
	private OnFrameSelectedListener listener;
	private AppContext factory;

	public FrameAdapter(Context context, boolean adsAllowed, OnFrameSelectedListener onFrameSelectedListener, AppContext factory) {
		super(context, adsAllowed);
		listener = onFrameSelectedListener;
		this.factory = factory;
	}


	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public final void onFrameSelected(Frame frame) {
		// With no listener the selection is dropped.
		if (listener != null)
			listener.onFrameSelected(frame);
	}

	@Override
	public final void setFrames(List<Frame> frames) {
		this.frames = frames;
		// A full refresh also recomputes ad slots, since the row count depends on the list size.
		notifyDataSetChanged();
	}

	@Override
	public final void onBindContentItem(RecyclerView.ViewHolder viewHolder, int position) {
		FrameItemView view = ((FrameViewHolder) viewHolder).view;
		// The index passed to bind is the content index, with ad rows already subtracted.
		view.bind(frames.get(position), position);
	}

	@Override
	public final int getContentViewType(int position) {
		// Frame types become view types, so they must differ from the ad type 900.
		return frames.get(position).getType();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int type) {
		FrameItemView view;
		// Only type 2 gets FrameItemViewImpl, and every other type falls back to FilterItemView.
		if (type == 2) {
			view = new FrameItemViewImpl(factory.context, viewGroup, layoutManager);
		} else {
			view = new FilterItemView(factory.context, viewGroup, layoutManager);
		}
		// Routes item taps from the view back through this adapter's onFrameSelected.
		view.registerListener(this);
		return new FrameViewHolder(view);
	}

	@Override
	public final int getContentCount() {
		if (frames == null) {
			return 0;
		}
		return frames.size();
	}

	protected static final class FrameViewHolder extends RecyclerView.ViewHolder {
		private final FrameItemView view;

		public FrameViewHolder(FrameItemView view) {
			super(view.getView());
			this.view = view;
		}
	}

	public interface OnFrameSelectedListener {
		void onFrameSelected(Frame frame);
	}
}
