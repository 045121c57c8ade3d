/*
 * Binds one font row. setFont stores a Fonto, and the next binding pass writes its name into
 * fontText and applies its typeface. A click passes the font's ITypeface to the selector, read
 * from the fields at click time. Bits in mDirtyFlags, guarded by the instance lock, mark a font
 * change (0x1), a selector change (0x2) and a full rebind (0x4) that also attaches the click
 * listener.
 */
package com.briledor.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drabevik.photoframe.controller.adapter.font.OnFontSelectedListener;
import com.drabevik.photoframe.model.pojo.Fonto;
import com.briledor.ui.binding.generated.callback.ClickHandler;

public final class FontBindingImpl extends FontBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener mCallback3;
    private long mDirtyFlags;

    public FontBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FontBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                ((TextView) bindings[0])
        );
        mDirtyFlags = -1L;
        this.fontText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 1);
        synchronized (this) {
            // The initial value 4 matches both the 0x5 and the 0x4 masks, so the first pass sets
            // the text and typeface, possibly to null, and attaches the click handler.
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
    public final void setFontSelector(OnFontSelectedListener FontSelector) {
        this.fontSelector = FontSelector;
        synchronized (this) {
            // The selector bit has no branch in executeBindings(); clicks read the field directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void setFont(Fonto Font) {
        this.font = Font;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter called during the pass
        // is kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fonto font = this.font;
        String fontFontName = null;
        com.xiaopo.flying.sticker.ITypeface fontITypeface = null;

        // Mask 0x5 fires on a font change or a full rebind. With flags at 0x2 from setFontSelector
        // alone, 0x2 & 0x5 = 0, so the text view is not touched.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null font leaves both the name and the typeface null, so the text is set to null
            // and the typeface is reset.
            if (font != null) {
                // read font.fontName
                fontFontName = font.getFontName();
                // read font.ITypeface
                fontITypeface = font.getITypeface();
            }

            if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.fontText, fontFontName);
            }
            // The typeface is built with the text view's own context on every font change; with no
            // font it goes back to the default.
            this.fontText.setTypeface(fontITypeface == null ? null : fontITypeface.getTypeface(this.fontText.getContext()));
        }
        // Only a full rebind reattaches the listener; setFont alone gives 0x1 & 0x4 = 0.
        if ((dirtyFlags & 0x4L) != 0) {
            this.fontText.setOnClickListener(mCallback3);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId) {
        Fonto font = this.font;
        boolean fontJavaLangObjectNull = false;
        com.xiaopo.flying.sticker.ITypeface fontITypeface = null;
        OnFontSelectedListener fontSelector = this.fontSelector;
        boolean fontSelectorJavaLangObjectNull = false;

        fontSelectorJavaLangObjectNull = (fontSelector) != (null);
        fontJavaLangObjectNull = (font) != (null);
        // Both the selector and the font must be present. The typeface handed over comes straight
        // from the font and may itself be null.
        if (fontSelectorJavaLangObjectNull && fontJavaLangObjectNull) {
            fontITypeface = font.getITypeface();

            fontSelector.onFontSelected(fontITypeface);
        }
    }
}
