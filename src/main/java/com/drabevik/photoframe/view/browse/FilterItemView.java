/*
 * Renders one frame entry in a filter list: a preview image and a name that report taps to
 * listeners. The constructor picks the item layout from the list's layout manager, and bind fills
 * it for each position.
 */
package com.drabevik.photoframe.view.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

public final class FilterItemView
        extends BaseView<FrameItemView.FrameItemListener>
        implements FrameItemView {

    private ImageView preview;
    private TextView nameLabel;

    public FilterItemView(@NonNull LayoutInflater inflater,
                          @NonNull ViewGroup parent,
                          @NonNull RecyclerView.LayoutManager layoutManager) {
        int layout;

        // GridLayoutManager extends LinearLayoutManager, so grids also take this layout; a
        // StaggeredGridLayoutManager falls to the else branch.
        if (layoutManager instanceof LinearLayoutManager) {
            layout = R.layout.item_filter_horizontalmanager;
        } else {
            layout = R.layout.item_filter;
        }

        view = inflater.inflate(layout, parent, false);

        preview = findView(R.id.preview);
        nameLabel = findView(R.id.labelFilterName);
    }

    @Override
    public void bind(@NonNull Frame frame, int position) {
        Glide.with(view.getContext())
                .load(frame.getBitmap())
                .placeholder(R.drawable.ic_image_grey600_48dp)
                .into(preview);
        nameLabel.setText(frame.getName());
        // A new click listener is set on every bind, replacing the old one, so a recycled item
        // reports the frame it currently shows.
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FrameItemView.FrameItemListener listener : FilterItemView.this.getListeners()) {
                    listener.onFrameSelected(frame);
                }
            }
        });
    }
}
