/*
 * Renders one frame tile in a RecyclerView. The constructor picks and inflates a layout by layout
 * manager type and looks up the preview, lock label, lock overlay and spinner once. bind sets
 * every visible piece again on each call because tiles are recycled: overlay visibility, spinner,
 * click target and preview image. The image comes through Glide into the preview, either from an
 * asset stream wrapped in LocalImageSource or from the frame's image URL. Both requests hide the
 * spinner on success or failure.
 */
package com.drabevik.photoframe.view.browse;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.glide.LocalImageSource;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.base.BaseView;
import com.status.android.islamic_picture.R;

import java.io.FileInputStream;

/**
 * Frame tile. It shows a lock overlay for locked frames and loads the preview image, decrypting
 * asset frames that are marked encrypted.
 */
public final class FrameItemViewImpl
        extends BaseView<FrameItemView.FrameItemListener>
        implements FrameItemView {

    /**
     * Package-private, unlike the other view fields. Both Glide listeners in bind hide it when a
     * request ends.
     */
    ProgressBar loadingBar;

    private ImageView preview;
    private TextView lockLabel;
    private FrameLayout lockedContainer;

    /**
     * GridLayoutManager extends LinearLayoutManager, so a grid also gets the horizontal item
     * layout here. Only other managers, such as StaggeredGridLayoutManager, get item_frame.
     */
    public FrameItemViewImpl(@NonNull LayoutInflater inflater,
                          @NonNull ViewGroup parent,
                          @NonNull RecyclerView.LayoutManager layoutManager) {
        int layout;
        if (layoutManager instanceof LinearLayoutManager) {
            layout = R.layout.item_frame_horizontalmanager;
        } else {
            layout = R.layout.item_frame;
        }

        // attachToRoot is false because the RecyclerView adds the view itself; parent only
        // supplies layout params.
        view = inflater.inflate(layout, parent, false);

        preview = findView(R.id.preview);
        lockLabel = findView(R.id.labelLock);
        lockedContainer = findView(R.id.lockedContainer);
        loadingBar = findView(R.id.progressBar);
    }

    @Override
    public void bind(@NonNull final Frame frame, int position) {
        // The overlay is shown only when settings exist and are locked. It is hidden otherwise, so
        // a recycled tile does not keep an old lock.
        lockedContainer.setVisibility(frame.getSettings() != null && frame.getSettings().isLocked()
                ? View.VISIBLE : View.GONE);
        // Shown on every bind and hidden by either Glide callback. If opening the encrypted asset
        // fails, no request starts and the spinner stays visible.
        loadingBar.setVisibility(View.VISIBLE);

        // Only locked frames get label text. An unlocked tile keeps whatever text the label last
        // held, and it stays out of sight because the overlay was just set to GONE.
        if (frame.getSettings() != null && frame.getSettings().isLocked()) {
            // A locked category frame that is not editable gets the category unlock text. Every
            // other locked frame gets the single-item text.
            if (frame.isCategoryEntity() && !frame.isEditable()) {
                lockLabel.setText(view.getContext().getResources().getString(R.string.unlock_category_premium_text));
            } else {
                lockLabel.setText(view.getContext().getResources().getString(R.string.unlock_premium_text));
            }
        }
        // This replaces the listener from any earlier bind, so a recycled tile reports the frame
        // it now shows. The listener set is read at click time, so listeners registered after this
        // bind are still reached.
        findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FrameItemView.FrameItemListener listener : FrameItemViewImpl.this.getListeners()) {
                    listener.onFrameSelected(frame);
                }
            }
        });

        // Clears the bitmap left from the previous bind, so it never shows under the new frame's
        // placeholder.
        preview.setImageBitmap(null);
        // The dimension is in pixels and rounded up. For example, 160.4 px gives 161, so the
        // square decode target is 161×161.
        int size = (int) Math.ceil(view.getContext()
                .getResources()
                .getDimension(R.dimen._160sdp));
        // The stream path is taken only when the entry is an asset and its settings mark it
        // encrypted. The frame's own top-level encrypted flag is not consulted, and asset frames
        // without settings go through the URL branch.
        if (frame.isAssetFile() &&
                frame.getSettings() != null &&
                frame.getSettings().isEncrypted()) {
            try {
                // The asset is opened by the identifier with its first nine characters dropped.
                FileInputStream fis = view.getContext()
                        .getAssets()
                        .openFd(frame.getIdentifier().substring(9))
                        .createInputStream();
                // bind never closes fis; the stream is handed to LocalImageSource together with
                // the image URL.
                LocalImageSource imageSource = new LocalImageSource(frame.getImageUrl(), fis);

                ((AppRequestManager) Glide.with(view.getContext()))
                        .asBitmap()
                        .load(imageSource)
                        .placeholder(R.drawable.ic_image_grey600_48dp)
                        .error(R.drawable.ic_image_broken_variant_grey600_48dp)
                        .override(size, size)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                loadingBar.setVisibility(View.GONE);
                                // Returning false lets Glide still put the error drawable into the
                                // preview.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                loadingBar.setVisibility(View.GONE);
                                // Returning false lets Glide still set the bitmap into the
                                // preview.
                                return false;
                            }
                        })
                        .into(preview);
            } catch (Exception e) {
                // The failure is only logged. The preview stays empty, as it was cleared above,
                // and no error drawable appears because Glide never ran.
                e.printStackTrace();
            }
        } else {
            // load by url
            ((AppRequestManager) Glide.with(view.getContext()))
                    .asBitmap()
                    .load(frame.getImageUrl())
                    .placeholder(R.drawable.ic_image_grey600_48dp)
                    .error(R.drawable.ic_image_broken_variant_grey600_48dp)
                    .override(size, size)
                    .listener(new RequestListener<Bitmap>() {
                        // As in the stream branch, this hides the spinner and returns false so
                        // that Glide applies the error drawable or the bitmap itself.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            loadingBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            loadingBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(preview);
        }
    }
}
