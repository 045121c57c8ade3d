/*
 * Drives the frame editor's sticker and text tools under Robolectric with native graphics. Each UI
 * test opens the editor on a catalogue asset frame. It then works the panel's tabs, whose pages
 * are fragments found by the tag f plus the page index, and it works the StickerView with touch
 * events placed by mapping sticker-relative points through the sticker's matrix. Saved pictures
 * and renders are checked by counting pixels close to a colour. Two tests skip the editor: one
 * checks the asset folder listing tasks and one checks the item layouts' data binding.
 */
package com.drabevik.photoframe.controller.editor.text;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.model.BrowseFontTask;
import com.drabevik.photoframe.model.BrowseStickerTask;
import com.drabevik.photoframe.model.Catalogue;
import com.drabevik.photoframe.model.pojo.Fonto;
import com.google.android.material.tabs.TabLayout;
import com.status.android.islamic_picture.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's sticker panel, text sticker tabs, text input dialog and sticker handles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {
    /**
     * Set by openEditor, which every UI test calls first.
     */
    private FrameEditingActivity a;
    /**
     * The editor's container view, which holds the stickers and draws them with their handles.
     */
    private StickerView sv;

    /** Opens the editor as the browse screen does, on an asset frame of the catalogue. */
    private void openEditor() throws Exception {
        TestSupport.startServer();
        // The catalogue URL comes from the app's resources, so the server must be running first.
        // Entry 1 under parent 2 is the frame opened.
        assertTrue(Catalogue.load(RuntimeEnvironment.getApplication().getString(R.string.json_url)));
        a = TestSupport.openEditor(Catalogue.children(2).get(1));
        sv = (StickerView) a.editorView.getContainerView();
    }

    /** The panel's page i (its fragment), once the tab is selected and the page is made. */
    private Fragment page(int i) {
        // Waits for the tab layout and enough tabs, because the panel fragment is added later. The
        // result is not asserted, so a missing tab fails at select instead.
        TestSupport.idleUntil(() -> a.findViewById(R.id.tabs) != null && ((TabLayout) a.findViewById(R.id.tabs)).getTabCount() > i, 3000);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(i).select();
        Fragment panel = a.getSupportFragmentManager().findFragmentById(R.id.content);
        Fragment[] page = new Fragment[1];
        // The page is looked up in the panel's child fragment manager, and it must have made its
        // view before it is used.
        assertTrue(TestSupport.idleUntil(() -> (page[0] = panel.getChildFragmentManager().findFragmentByTag("f" + i)) != null
                && page[0].getView() != null, 3000));
        return page[0];
    }

    /** The page's list, once its items (fonts are listed on a worker thread) are laid out. */
    private RecyclerView list(int i) {
        RecyclerView list = page(i).getView().findViewById(R.id.list);
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() > 0, 3000));
        return list;
    }

    private TextSticker text() {
        return (TextSticker) sv.getCurrentSticker();
    }

    private void touch(int action, long time, float x, float y) {
        // downTime is 0 for every event, so only eventTime tells the events of a gesture apart.
        sv.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Where point (x, y) of the current sticker is on the view. */
    private float[] at(float x, float y) {
        Sticker s = sv.getCurrentSticker();
        // The fractions are scaled by the drawable's intrinsic size and then mapped through the
        // sticker's matrix. For example, (0.5, 0.5) gives the centre on screen and (1, 1) gives
        // the drawable's far corner.
        float[] p = {x * s.getDrawable().getIntrinsicWidth(), y * s.getDrawable().getIntrinsicHeight()};
        s.matrix.mapPoints(p);
        return p;
    }

    private void tap(float[] p) {
        // Down and up 50 ms apart at the same point make a tap. Two taps with the clock unmoved
        // count as a double tap.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, t + 50, p[0], p[1]);
    }

    private Bitmap render() {
        // Draws the whole sticker view, including stickers and their handles, into an offscreen
        // bitmap of its current size.
        Bitmap b = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        sv.draw(new Canvas(b));
        return b;
    }

    @Test
    public void stickerTapPutsStickerOnPicture() throws Exception {
        openEditor();
        a.findViewById(R.id.btnPickSticker).performClick();
        RecyclerView grid = list(1);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.menuHolder).getVisibility());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("shapes", tabs.getTabAt(0).getText());
        assertEquals("symbols", tabs.getTabAt(1).getText());
        assertEquals(2, grid.getAdapter().getItemCount());
        // png and svg thumbnails
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) grid.getChildAt(0)).getDrawable() instanceof PictureDrawable
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null, 5000));
        // Child 0's thumbnail is the PictureDrawable (svg) one, and tapping it adds that sticker
        // as the current one.
        grid.getChildAt(0).performClick();
        Sticker svg = sv.getCurrentSticker();
        assertTrue(svg.getDrawable() instanceof PictureDrawable);
        assertTrue(sv.stickers.contains(svg));
        // not yet placed: the next tap replaces it
        grid.getChildAt(1).performClick();
        // A sticker that is not yet placed is swapped out, so the count stays at 1 while the
        // current sticker changes.
        assertEquals(1, sv.stickers.size());
        assertNotSame(svg, sv.getCurrentSticker());
        // the first arrow closes the panel and keeps the sticker
        Fragment panel = a.getSupportFragmentManager().findFragmentById(R.id.content);
        ((ViewGroup) panel.getView()).getChildAt(0).performClick();
        assertTrue(TestSupport.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content) == null, 3000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuHolder).getVisibility());
        assertEquals(1, sv.stickers.size());
    }

    @Test
    public void savedPictureShowsTheStickers() throws Exception {
        openEditor();
        // Rendered before any sticker is added, as a baseline in which neither colour appears.
        Bitmap frameOnly = render();
        a.findViewById(R.id.btnPickSticker).performClick();
        list(1).getChildAt(0).performClick();
        ((ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.content).getView()).getChildAt(1).performClick();
        TestSupport.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content) == null, 3000);
        a.findViewById(R.id.btnAddText).performClick();
        // Colour item 3 on the text's colour tab gives the red read from R.array.colors index 3
        // below.
        list(1).getChildAt(3).performClick();
        // Granted before saving, because the save writes the picture to external storage.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int red = a.getResources().getIntArray(R.array.colors)[3], green = 0xFF2E7D32; // the text's and the crescent's
        // Neither colour may appear in the frame alone, so the later counts can only come from the
        // stickers.
        assertEquals(0, count(frameOnly, red) + count(frameOnly, green));
        float[] middle = at(0.5f, 0.5f);
        for (int font = 0; font < 2; font++) { // the text in each asset font
            if (font > 0) { // Save left no sticker selected: the arrow closes the panel, a double tap on the text opens it
                a.onPageSelected(1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // The text sticker does not move between saves, so the centre measured before the
                // loop still hits it.
                tap(middle);
                tap(middle);
            }
            list(0).getChildAt(font).performClick();
            // Each font item shows its own typeface, so the text sticker must now use that very
            // same one.
            assertEquals(((TextView) list(0).getChildAt(font)).getTypeface(), text().textPaint.getTypeface());
            a.findViewById(R.id.btnSaveImage).performClick();
            Intent share = TestSupport.nextStarted(5000);
            // Saving starts the share screen with the saved file's path in the _image_location_
            // extra. The file is decoded back to count its pixels.
            Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("_image_location_"));
            // At least 20 red and 500 green pixels show that both the text and the crescent
            // sticker were drawn into the saved file.
            assertTrue(count(saved, red) > 20);
            assertTrue(count(saved, green) > 500);
        }
    }

    private static int count(Bitmap b, int c) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // A pixel matches when the summed RGB distance is under 120; alpha is ignored. For
                // example, (200, 40, 40) against (211, 47, 47) differs by 11 + 7 + 7 = 25, so it
                // matches.
                if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 120) n++;
            }
        }
        return n;
    }

    @Test
    public void folderListings() {
        List<Object> got = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        BrowseFontTask fonts = new BrowseFontTask(main);
        // got collects the listings from every task below, so its size keeps adding up across the
        // checks.
        fonts.registerListener(got::addAll);
        // a name without the def_assets_ prefix keeps its start; the extension goes
        fonts.loadFont(RuntimeEnvironment.getApplication(), "stickers/shapes");
        assertTrue(TestSupport.idleUntil(() -> got.size() == 2, 3000));
        assertEquals("CIRCLE", ((Fonto) got.get(0)).getFontName());
        // The names come back upper-cased, in the order CIRCLE then STAR.
        assertEquals("STAR", ((Fonto) got.get(1)).getFontName());
        // an empty folder lists nothing and tells no one
        BrowseStickerTask stickers = new BrowseStickerTask(main);
        stickers.registerListener(got::addAll);
        stickers.loadSticker(RuntimeEnvironment.getApplication(), "none");
        fonts = new BrowseFontTask(main);
        fonts.registerListener(got::addAll);
        fonts.loadFont(RuntimeEnvironment.getApplication(), "none");
        // Half a second passing without more than two items shows that neither empty folder called
        // its listener.
        assertFalse(TestSupport.idleUntil(() -> got.size() > 2, 500));
        // a second call while the first load runs lists each entry once
        List<Integer> sizes = new ArrayList<>();
        fonts = new BrowseFontTask(main);
        fonts.registerListener(items -> sizes.add(items.size()));
        stickers = new BrowseStickerTask(main);
        stickers.registerListener(items -> sizes.add(items.size()));
        // Each loader is asked twice without idling in between. Four callbacks of two items each
        // show that the repeated call added no duplicates.
        for (int i = 0; i < 2; i++) {
            fonts.loadFont(RuntimeEnvironment.getApplication(), "fonts");
            stickers.loadSticker(RuntimeEnvironment.getApplication(), "stickers");
        }
        assertTrue(TestSupport.idleUntil(() -> sizes.size() == 4, 3000));
        assertEquals(Arrays.asList(2, 2, 2, 2), sizes);
    }

    @Test
    public void itemBindingsRunBeforeTheirItemIsSet() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (int layout : new int[]{R.layout.item_font, R.layout.item_sticker}) {
            // Each layout is inflated without an item and its bindings run at once; the test
            // passes if nothing throws.
            DataBindingUtil.inflate(inflater, layout, null, false).executePendingBindings();
        }
    }

    @Test
    public void eachTextTabStylesTheTextSticker() throws Exception {
        openEditor();
        a.findViewById(R.id.btnAddText).performClick();
        // Adding text creates a TextSticker with the default text and makes it current.
        assertEquals("Double Tap Here", text().text);
        assertTrue(sv.stickers.contains(text()));
        RecyclerView fonts = list(0);
        // Six tabs: fonts, colours, opacity, shadow, spacing and alignment, at indices 0 to 5, as
        // the page casts below show.
        assertEquals(6, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        TextView serif = (TextView) fonts.getChildAt(1);
        assertNotEquals(((TextView) fonts.getChildAt(0)).getTypeface(), serif.getTypeface());
        assertEquals("DEJAVU_SANS", ((TextView) fonts.getChildAt(0)).getText().toString());
        assertEquals("DEJAVU_SERIF", serif.getText().toString());
        for (int i = 0; i < 2; i++) { // each name shows whole
            // No ellipsis on the first line means each font name fits its item in full.
            assertEquals(0, ((TextView) fonts.getChildAt(i)).getLayout().getEllipsisCount(0));
        }
        serif.performClick();
        assertEquals(serif.getTypeface(), text().textPaint.getTypeface());

        list(1).getChildAt(3).performClick();
        assertEquals(a.getResources().getIntArray(R.array.colors)[3], text().textPaint.getColor());

        ((OpacityFragment) page(2)).binding.seekBar.setProgress(100);
        // The progress is used as the alpha value itself, so 100 gives alpha 100 out of 255, not
        // full opacity.
        assertEquals(100, text().textPaint.getAlpha());

        ((ShadowFragment) page(3)).binding.seekBar.setProgress(40);
        // For progress 40 the expected radius is 2 (40 / 20) and the expected dx is 4 (40 / 10).
        assertEquals(2f, text().textPaint.getShadowLayerRadius(), 0.01);
        assertEquals(4f, text().textPaint.getShadowLayerDx(), 0.01);

        SpacingFragment spacing = (SpacingFragment) page(4);
        spacing.binding.firstSeekBar.setProgress(50);
        // Letter spacing is the progress divided by 100 (50 gives 0.5), while the line spacing
        // extra equals the progress (30 gives 30). Each bar leaves the other value as it was.
        assertEquals(0.5f, text().textPaint.getLetterSpacing(), 0.001);
        assertEquals(0f, text().lineSpacingExtra, 0.001);
        spacing.binding.secondSeekBar.setProgress(30);
        assertEquals(30f, text().lineSpacingExtra, 0.001);
        assertEquals(0.5f, text().textPaint.getLetterSpacing(), 0.001);

        // the buttons in layout order show the left, centre and right icons
        ViewGroup buttons = (ViewGroup) ((ViewGroup) page(5).getView()).getChildAt(0);
        Layout.Alignment[] shown = {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE};
        for (int i = 2; i >= 0; i--) {
            buttons.getChildAt(i).performClick();
            assertEquals(shown[i], text().alignment);
        }
    }

    @Test
    public void doubleTapOpensTextInputAndEmptyTextIsRefused() throws Exception {
        openEditor();
        a.findViewById(R.id.btnAddText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(at(0.5f, 0.5f));
        tap(at(0.5f, 0.5f)); // the clock stands still: a double tap
        // The dialog is added as a fragment tagged TextInputDialog. Its binding is set only once
        // its view exists, hence the second wait.
        TestSupport.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("TextInputDialog") != null, 3000);
        TextInputDialog dialog = (TextInputDialog) a.getSupportFragmentManager().findFragmentByTag("TextInputDialog");
        TestSupport.idleUntil(() -> dialog.binding != null, 3000);
        assertEquals("Double Tap Here", dialog.binding.inputField.getText().toString());
        assertEquals(text().textPaint.getTypeface(), dialog.binding.inputField.getTypeface());

        dialog.binding.floatingButton.performClick();
        // The floating button empties the field, possibly in a posted step, hence the wait.
        assertTrue(TestSupport.idleUntil(() -> dialog.binding.inputField.getText().length() == 0, 3000));
        dialog.binding.doneButton.performClick();
        // Done with an empty field shows a toast, keeps the old text and leaves the dialog open.
        assertEquals("Empty text is not allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("Double Tap Here", text().text);
        assertTrue(dialog.isVisible());

        dialog.binding.inputField.setText("Salam");
        dialog.binding.doneButton.performClick();
        TestSupport.idleUntil(() -> !dialog.isAdded(), 3000);
        assertEquals("Salam", text().text);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void handlesZoomFlipAndDeleteTheCurrentSticker() throws Exception {
        openEditor();
        a.findViewById(R.id.btnPickSticker).performClick();
        list(1).getChildAt(0).performClick();
        render(); // draws the handles at the sticker's corners
        float[] c = at(0.5f, 0.5f), corner = at(1, 1);
        // Drags the bottom-right corner handle out to 1.5 times the centre-to-corner distance, so
        // the sticker should scale by 1.5. For example, a centre at (100, 100) and a corner at
        // (140, 120) give a target of (160, 130).
        float x = c[0] + (corner[0] - c[0]) * 1.5f, y = c[1] + (corner[1] - c[1]) * 1.5f;
        // mapRadius(1) measures the matrix's scale, so the scale before and after the drag can be
        // compared.
        float size = sv.getCurrentSticker().matrix.mapRadius(1);
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, corner[0], corner[1]);
        touch(MotionEvent.ACTION_MOVE, t + 20, x, y);
        touch(MotionEvent.ACTION_UP, t + 40, x, y);
        assertEquals(size * 1.5f, sv.getCurrentSticker().matrix.mapRadius(1), 0.01);

        Bitmap before = render();
        // The top-right handle flips the sticker: the render changes, but the sticker stays.
        tap(at(1, 0));
        assertFalse(before.sameAs(render()));
        assertEquals(1, sv.stickers.size());

        // The top-left handle deletes the current sticker and leaves none selected.
        tap(at(0, 0));
        assertTrue(sv.stickers.isEmpty());
        assertNull(sv.getCurrentSticker());
    }
}
