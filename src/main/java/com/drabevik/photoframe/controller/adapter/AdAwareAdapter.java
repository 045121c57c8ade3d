/*
 * Interleaves native ad rows into a content list. Subclasses supply count, view types, holders and
 * binding in content coordinates, and the final overrides here translate adapter positions to
 * content positions. When ads are on, one ad slot follows every `interval` content items. Ads are
 * on only when the device check, the constructor's adsAllowed flag and adConfig.enabled all hold;
 * otherwise positions pass straight through. The layout manager is captured on attach so
 * subclasses can hand it to their item views.
 */
package com.drabevik.photoframe.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.ads.AdManager;
import com.drabevik.photoframe.util.DeviceUtils;
import com.status.android.islamic_picture.R;

public abstract class AdAwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type for ad slots; a content view type equal to 900 would also get an ad holder from
	 * onCreateViewHolder while ads are on.
	 */
	private static final int TYPE_AD = 900;

	@Override
	public final int getItemViewType(int i) {
		// With interval 5, adapter positions 5, 11, 17 are ads, and any other position is
		// converted to a content index before asking the subclass.
		if (adsEnabled & adConfig.adsAllowed && adConfig.enabled && isAdPosition(i)) {
			return TYPE_AD;
		}
		else {
			return getContentViewType(toContentPosition(i));
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		if (bindState == 1) {
			// Ad rows fill the whole row only when spanStyle is set to 333, and the cast then
			// requires a StaggeredGridLayoutManager.
			if (adsEnabled && adConfig.adsAllowed && adConfig.enabled && !(getItemViewType(i) != TYPE_AD)) {
				if (spanStyle == 333) {
					StaggeredGridLayoutManager.LayoutParams lp;
					lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
					lp.setFullSpan(true);
				}
				AdManager.getInstance().loadNativeAd(context, ((AdViewHolder) viewHolder).container, 2);
			}
			else {
				onBindContentItem(viewHolder, toContentPosition(i));
			}
		}
	}

	public int spanStyle = 333 - 222;

	@Override
	public final int getItemCount() {
		// One ad per full block of interval items, e.g. 12 items with interval 5 give 12 + 2 = 14
		// rows, ads at 5 and 11.
		if (adsEnabled & adConfig.adsAllowed && adConfig.enabled) {
			int count = getContentCount();
			return count + count / adConfig.interval;
		}
		return getContentCount();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		if (adsEnabled && i == TYPE_AD && adConfig.adsAllowed && adConfig.enabled) {
			View itemView = LayoutInflater.from(context)
					.inflate(R.layout.item_admob_native_ad, viewGroup, false);
			return new AdViewHolder(itemView);
		}
		return onCreateContentViewHolder(viewGroup, i);
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		layoutManager = recyclerView.getLayoutManager();
	}

	/**
	 * Null until onAttachedToRecyclerView runs.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	public final int adFrequency = 5;
	@SuppressWarnings("unused")
	public final void useLargeAdInterval() {
		adConfig.interval = 8;
	}

	private int bindState = 1;

	private Context context;
	private boolean adsEnabled = false;
	private AdConfig adConfig;
	public AdAwareAdapter(Context context) {
		this(context, false);
	}

	/**
	 * adsEnabled comes from the device check, adsAllowed from the caller; the one-argument
	 * constructor passes false, so its subclasses show no ads.
	 */
	public AdAwareAdapter(Context context, boolean adsAllowed) {
		adsEnabled = DeviceUtils.canShowAds(context);
		this.context = context;
		this.adConfig = new AdConfig();
		adConfig.enabled = true;
		adConfig.adsAllowed = adsAllowed;
		adConfig.interval = adFrequency;
		adConfig.adapter = this;
	}

	protected abstract int getContentCount();

	protected abstract void onBindContentItem(RecyclerView.ViewHolder viewHolder, int position);

	protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i);

	protected abstract int getContentViewType(int position);

	private boolean isAdPosition(int position) {
		// Every (interval+1)-th row is an ad, e.g. interval 5 makes position 5 an ad since 6 % 6
		// == 0.
		return (position+1) % (adConfig.interval+1) == 0;
	}

	private int toContentPosition(int position) {
		if (!(adsEnabled && adConfig.adsAllowed && adConfig.enabled)) {
			return position;
		}
		// Subtracts the ads placed before this row, e.g. interval 5, position 7: 7 - 8/6 = 6.
		return position - (position+1)/(adConfig.interval+1);
	}

	static final class AdConfig {
		int interval;
		boolean enabled;
		boolean adsAllowed;
		RecyclerView.Adapter adapter;
	}

	static final class AdViewHolder extends RecyclerView.ViewHolder {
		LinearLayout container;
		AdViewHolder(View itemView) {
			super(itemView);
			// Layout that loadNativeAd fills with the ad.
			container = (LinearLayout) itemView.findViewById(R.id.container);
		}
	}
}
