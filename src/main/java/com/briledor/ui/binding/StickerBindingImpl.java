/*
 * Binds one sticker thumbnail. setSticker stores a Sticker, the next binding pass loads its file
 * into stickerImage through Glide, and a click passes the stored sticker to the listener. The
 * image view's context selects the Glide request manager, which is cast to AppRequestManager.
 * mDirtyFlags, guarded by the instance lock, holds a sticker change (0x1), a listener change (0x2)
 * and a full rebind (0x4) that attaches the click handler.
 */
package com.briledor.ui.binding;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.glide.LayerTypeListener;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.sticker.StickerListener;
import com.briledor.ui.binding.generated.callback.ClickHandler;

public final class StickerBindingImpl extends StickerBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener mCallback4;
    private long mDirtyFlags;

    public StickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private StickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                ((ImageView) bindings[0])
        );
        mDirtyFlags = -1L;
        this.stickerImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickHandler(this, 1);
        synchronized (this) {
            // The value 4 attaches the click handler on the first pass; the image is loaded on
            // that pass only if a sticker was already set.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setSticker(Sticker Sticker) {
        this.sticker = Sticker;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setStickerListener(StickerListener StickerListener) {
        this.stickerListener = StickerListener;
        synchronized (this) {
            // The listener bit has no branch in executeBindings(); onClick reads the field at
            // click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed together under the lock, so changes made during the
            // pass are kept for the next one.
            mDirtyFlags = 0;
        }
        Sticker sticker = this.sticker;
        // Runs on a sticker change or the first pass once a sticker is set; both branches request
        // 256 by 256 into the same view.
        if ((dirtyFlags & 0x5L) != 0 && sticker != null) {
            // With a null sticker this block is skipped and the view keeps its current image.
            // setStickerListener alone gives 0x2 & 0x5 = 0, which also skips it.
            ImageView stickerImage = this.stickerImage;
            // The extension test lowercases the path first, so a file ending in .SVG also takes
            // the PictureDrawable route.
            String fullFilePath = sticker.getFullFilePath();
            // The SVG branch parses the path into a Uri and attaches a LayerTypeListener to the
            // request; the other branch loads the path string directly.
            Context context = stickerImage.getContext();
            // SVG files are loaded as PictureDrawable, everything else as a plain image
            (fullFilePath.toLowerCase().endsWith(".svg")
                    ? ((AppRequestManager) Glide.with(context)).as(PictureDrawable.class)
                    .listener(new LayerTypeListener()).load(Uri.parse(fullFilePath))
                    : ((AppRequestManager) Glide.with(context)).load(fullFilePath)).override(256, 256).into(stickerImage);
        }
        // Only a full rebind reattaches the click handler.
        if ((dirtyFlags & 0x4L) != 0) {
            this.stickerImage.setOnClickListener(mCallback4);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId) {
        boolean stickerListenerJavaLangObjectNull = false;
        StickerListener stickerListener = this.stickerListener;
        Sticker sticker = this.sticker;

        stickerListenerJavaLangObjectNull = (stickerListener) != (null);
        // Clicks are dropped until a listener is set; the sticker passed on may still be null.
        if (stickerListenerJavaLangObjectNull) {
            stickerListener.onStickerSelected(sticker);
        }
    }
}
