/*
 * Lists text strings with ad rows allowed, since TextAdapterBase always passes adsAllowed true.
 * Every row is a MyWorkItemView with view type 0. Each view registers this adapter as its
 * TextItemListener, and onTextSelected forwards the chosen string to the external listener if one
 * was given. A null list gives zero rows.
 */
package com.drabevik.photoframe.controller.adapter.text;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.view.myworks.MyWorkItemView;
import com.drabevik.photoframe.view.myworks.TextItemView;

import java.util.List;

public final class TextAdapter extends TextAdapterBase implements TextItemView.TextItemListener {

	private List<String> texts;
	private OnTextSelectedListener listener;
	private AppContext factory;

	public TextAdapter(Context context, OnTextSelectedListener listener, AppContext factory) {
		super(context);
		this.listener = listener;
		this.factory = factory;
	}

	@Override
	public final void onTextSelected(String text) {
		// With no listener the selection is dropped.
		if (listener != null)
			listener.onTextSelected(text);
	}

	@Override
	public final void setTexts(List<String> texts) {
		this.texts = texts;
		// The full refresh also recomputes ad slots from the new size.
		notifyDataSetChanged();
	}

	@Override
	public final void onBindContentItem(RecyclerView.ViewHolder viewHolder, final int position) {
		TextItemView view = ((TextViewHolder) viewHolder).view;
		// Position is a content index, so it indexes texts directly.
		view.bind(texts.get(position));
	}

	@Override
	public final int getContentViewType(int position) {
		return 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
		// Every row gets the same view class, matching the single view type 0.
		TextItemView view = new MyWorkItemView(factory.context, viewGroup);
		view.registerListener(this);
		return new TextViewHolder(view);
	}

	@Override
	public final int getContentCount() {
		if (texts == null) {
			return 0;
		}
		return texts.size();
	}

	protected static final class TextViewHolder extends RecyclerView.ViewHolder {
		private final TextItemView view;

		public TextViewHolder(TextItemView view) {
			super(view.getView());
			this.view = view;
		}
	}

	public interface OnTextSelectedListener {
		void onTextSelected(String text);
	}
}
