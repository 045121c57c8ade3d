/*
 * Turns a layout id and its inflated root view into the matching binding object for
 * DataBindingUtil. getDataBinder picks the binding class by layout id and passes the root through
 * checkTag, which insists on the tag a binding layout puts on its root. The array form and the
 * reverse lookups return nothing, so only single-root layouts whose ids appear in the switch can
 * be bound.
 */
package androidx.databinding;

import android.view.View;

import com.briledor.ui.binding.AlignmentButtonsBindingImpl;
import com.briledor.ui.binding.ColorBindingImpl;
import com.briledor.ui.binding.DualSeekBarBindingImpl;
import com.briledor.ui.binding.FontBindingImpl;
import com.briledor.ui.binding.RecyclerListBindingImpl;
import com.briledor.ui.binding.SeekBarLabelBindingImpl;
import com.briledor.ui.binding.SeekBarTextBindingImpl;
import com.briledor.ui.binding.StickerBindingImpl;
import com.briledor.ui.binding.TabsPagerBindingImpl;
import com.briledor.ui.binding.TabsPagerBindingLegacyImpl;
import com.briledor.ui.binding.TextInputBindingImpl;
import com.status.android.islamic_picture.R;

/**
 * Written by hand in place of the mapper the data-binding compiler generates (DataBindingUtil
 * creates it): maps each binding layout, whose root is tagged "layout/<name>_0", to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case pairs a layout with its binding class and with the layout name that checkTag
        // expects; a binding layout with no case here gets null.
        switch (layoutId) {
            case R.layout.item_color:
                return new ColorBindingImpl(component, checkTag(view, "item_color"));
            case R.layout.item_font:
                return new FontBindingImpl(component, checkTag(view, "item_font"));
            case R.layout.item_sticker:
                return new StickerBindingImpl(component, checkTag(view, "item_sticker"));
            case R.layout.fragment_list:
                return new RecyclerListBindingImpl(component, checkTag(view, "fragment_list"));
            case R.layout.fragment_alignment:
                return new AlignmentButtonsBindingImpl(component, checkTag(view, "fragment_alignment"));
            case R.layout.fragment_opacity:
                return new SeekBarTextBindingImpl(component, checkTag(view, "fragment_opacity"));
            case R.layout.fragment_shadow:
                return new SeekBarLabelBindingImpl(component, checkTag(view, "fragment_shadow"));
            case R.layout.fragment_spacing:
                return new DualSeekBarBindingImpl(component, checkTag(view, "fragment_spacing"));
            case R.layout.fragment_sticker:
                return new TabsPagerBindingImpl(component, checkTag(view, "fragment_sticker"));
            case R.layout.fragment_text:
                return new TabsPagerBindingLegacyImpl(component, checkTag(view, "fragment_text"));
            case R.layout.dialog_text_input:
                return new TextInputBindingImpl(component, checkTag(view, "dialog_text_input"));
        }
        // A layout id not listed falls through to null, which tells the caller that this mapper
        // has no binding for it.
        return null;
    }

    /**
     * Throws unless the root view carries exactly "layout/<layoutName>_0"; for item_color the tag
     * must equal "layout/item_color_0". A missing tag gives a RuntimeException, and any other
     * value gives an IllegalArgumentException naming the tag that was found.
     */
    private static View checkTag(View view, String layoutName) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        return view;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no layout can be found by its tag through this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding-resource id has a name here; every id gives null.
        return null;
    }
}
