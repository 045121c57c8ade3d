/*
 * Robolectric tests that drive the frame editor with native graphics. Each test loads the
 * catalogue from the stub server, opens the editor on a chosen frame through TestSupport, then
 * clicks, touches or calls editor methods and checks layout, orientation, the frame picker,
 * premium unlocking through a delivered reward, downloads and the saved image. After each action
 * the main looper is idled, either for a fixed time (settle) or until a condition holds
 * (TestSupport.idleUntil), because fades, posted delays and Glide loads only finish as the looper
 * runs. FrameStore.currentFrame and the unlock preferences carry state from one editor instance to
 * the next within a test. The last test checks the filter table and its previews without opening
 * an editor.
 */
package com.drabevik.photoframe.editing;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.activity.ShareActivity;
import com.drabevik.photoframe.controller.ads.Rewards;
import com.drabevik.photoframe.model.FilterTask;
import com.drabevik.photoframe.model.Catalogue;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.FrameStore;
import com.status.android.islamic_picture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's frames, filters and save, with the frame handed over as the browse screen does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditingTest {
    /**
     * The Robolectric application, used for strings, assets, the shadow permission grants and
     * Glide.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Loads the catalogue from the stub server through the app's JsonParseTask; returns a node's children. */
    private List<Frame> children(int id) throws Exception {
        // The server must be running before Catalogue.load reads the json_url resource, and a
        // false result fails the test at once rather than letting children() run on a catalogue
        // that did not load.
        TestSupport.startServer();
        assertTrue(Catalogue.load(app.getString(R.string.json_url)));
        return Catalogue.children(id);
    }

    /**
     * Idling for one second runs every task posted within that window; anything posted further
     * ahead stays queued.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // fades and posted delays
    }

    /**
     * Opens the picker with the frame button and waits up to 10 s until no laid-out tile still
     * shows its progress bar, so tiles are bound before a test taps them; a picker with no
     * children passes at once.
     */
    private static RecyclerView showPicker(FrameEditingActivity a) {
        a.findViewById(R.id.btnFrame).performClick();
        settle();
        RecyclerView picker = a.findViewById(R.id.listFrame);
        assertTrue(TestSupport.idleUntil(() -> { // until every tile's thumbnail has loaded
            for (int i = 0; i < picker.getChildCount(); i++) {
                if (picker.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        }, 10000));
        return picker;
    }

    /**
     * The latest dialog is recorded before the click so a new one can be told apart; the idleUntil
     * result is ignored and the outcome is the return value instead: null when no dialog appeared
     * within 5 s, as when the tap applies a frame directly.
     */
    private static Dialog tap(RecyclerView picker, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        picker.getChildAt(position).findViewById(R.id.container).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 5000);
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    /**
     * Fails with "no dialog" when tap returned null, instead of throwing a NullPointerException on
     * the lookup.
     */
    private static String title(Dialog d) {
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.labelTitle)).getText().toString();
    }

    /**
     * Sends down and up at the same point and time through the activity itself, so its own touch
     * dispatch decides which view, if any, reacts.
     */
    private static void touch(FrameEditingActivity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void appliesHandedOverFrameAndSavesItForSharing() throws Exception {
        Frame portrait = children(2).get(1); // an asset frame, 120x180
        // Granted before the editor opens, so that the save below does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FrameEditingActivity a = TestSupport.openEditor(portrait);
        View area = a.findViewById(R.id.sticker_view), fg = a.findViewById(R.id.foreground);
        // The sticker area and the foreground frame share one layout size, so the frame lies
        // exactly over the drawing surface.
        assertEquals(area.getLayoutParams().width, fg.getLayoutParams().width);
        assertEquals(area.getLayoutParams().height, fg.getLayoutParams().height);
        // A 120x180 frame gives 180/120 = 1.5; the 0.02 tolerance allows for pixel rounding when
        // the area is fitted into its box.
        assertEquals(1.5, area.getHeight() / (double) area.getWidth(), 0.02);
        View box = (View) area.getParent(); // fitted: fills the picture area in one dimension
        assertTrue(area.getWidth() == box.getWidth() || area.getHeight() == box.getHeight());

        a.findViewById(R.id.btnSaveImage).performClick();
        // Waits up to 10 s for the next started activity, which must be the share screen.
        Intent share = TestSupport.nextStarted(10000);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved path under "_image_location_"; the file must sit in
        // DCIM under the app name, named by digits and then the saved_image_format text, which \Q
        // and \E quote so its characters match literally.
        File saved = new File(share.getStringExtra("_image_location_"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\Q" + app.getString(R.string.saved_image_format) + "\\E"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the on-screen area's size, not the frame asset's size.
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
        // Pixel (3,3) of the asset's border must match the saved corner, and the saved centre must
        // be near white.
        int border = BitmapFactory.decodeStream(app.getAssets().open("frames/frame_portrait.png")).getPixel(3, 3);
        assertNear(border, picture.getPixel(3, 3));
        assertNear(Color.WHITE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    /**
     * Each of red, green and blue must differ by less than 16 and alpha is ignored; for example
     * 0xFFFFFFFF against 0xFFF2F2F2 differs by 13 per channel and passes. On failure the message
     * shows the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void orientationFollowsTheFrameAndAnOtherAspectRestartsTheEditor() throws Exception {
        List<Frame> classic = children(2); // a category, then a portrait and a landscape asset frame
        FrameEditingActivity a = TestSupport.openEditor(classic.get(1));
        // A portrait frame asks for portrait orientation, and the banner is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

        RecyclerView picker = showPicker(a);
        assertEquals(2, picker.getChildCount()); // the editable siblings only
        // Tapping the landscape sibling changes the aspect, so the editor finishes and starts a
        // new one instead of applying the frame in place; FrameStore.currentFrame hands the new
        // frame over.
        picker.getChildAt(1).findViewById(R.id.container).performClick();
        Intent restart = TestSupport.nextStarted(10000);
        assertTrue(a.isFinishing());
        assertEquals(FrameEditingActivity.class.getName(), restart.getComponent().getClassName());
        assertSame(classic.get(2), FrameStore.currentFrame);

        ActivityController<FrameEditingActivity> b = Robolectric.buildActivity(FrameEditingActivity.class, restart).setup();
        // The restarted editor may set its orientation only after loading, so the request is
        // polled rather than read once.
        assertTrue(TestSupport.idleUntil(() -> b.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 10000));
        b.recreate(); // as Android does on the orientation change
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, b.get().getRequestedOrientation());
        // In landscape the banner is hidden.
        assertEquals(View.GONE, b.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void pickerHidesOnTouchOutsideAndBackClosesItFirst() throws Exception {
        FrameEditingActivity a = TestSupport.openEditor(children(1).get(0));
        RecyclerView picker = showPicker(a);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(3, picker.getChildCount());
        int[] at = new int[2];
        picker.getLocationInWindow(at);
        // A touch inside the picker but on no tile leaves it open; the next touch, left of and
        // above the picker, hides it.
        touch(a, at[0] + picker.getWidth() / 2f, at[1] + 2); // in the picker's padding, on no tile
        assertEquals(View.VISIBLE, picker.getVisibility());
        touch(a, 5, at[1] - 5);
        assertEquals(View.GONE, picker.getVisibility());

        showPicker(a);
        // With the picker open, back only closes the picker and the activity keeps running.
        a.onBackPressed();
        settle();
        assertEquals(View.GONE, picker.getVisibility());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btnPickSticker).performClick(); // the sticker panel
        settle();
        // With the sticker panel open, back does not finish; it finishes only after the panel is
        // closed.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onPageSelected(1); // the panel's close arrow
        settle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerTapGoesThroughPremiumRewardAndDownload() throws Exception {
        Robolectric.buildActivity(BrowseFrameActivity.class, new Intent(app, BrowseFrameActivity.class)).setup(); // sets up the rewarded ads
        List<Frame> nature = children(1); // portrait, landscape (both free) and a locked portrait frame
        Frame premium = nature.get(2);
        FrameEditingActivity a = TestSupport.openEditor(nature.get(0));

        // Tapping the locked frame offers an ad instead of applying the frame, so the current
        // frame is unchanged.
        Dialog dialog = tap(showPicker(a), 2);
        assertEquals(app.getString(R.string.label_watch_ad), title(dialog));
        assertSame(nature.get(0), FrameStore.currentFrame);
        dialog.findViewById(R.id.btnNeutral).performClick(); // Watch: no ad loads here
        assertFalse(dialog.isShowing());
        Bitmap before = a.editorView.getCurrentBitmap();
        // Delivering the reward unlocks the frame both on its settings and in the saved
        // preferences, and then applies it; the new bitmap arrives later, so its identity change
        // is polled.
        Rewards.deliver();
        assertFalse(premium.getSettings().isLocked());
        assertTrue(GlobalApplication.getInstance().getAppPreferences().isUnlocked(premium));
        assertTrue(TestSupport.idleUntil(() -> a.editorView.getCurrentBitmap() != before, 10000));
        assertSame(premium, FrameStore.currentFrame);

        Bitmap shown = a.editorView.getCurrentBitmap(); // the first frame again: Glide answers from memory
        RecyclerView frames = showPicker(a);
        settle(); // no layout pending when the frame comes
        tap(frames, 0);
        assertTrue(TestSupport.idleUntil(() -> a.editorView.getCurrentBitmap() != shown, 10000));
        assertSame(nature.get(0), FrameStore.currentFrame);
        // A second editor on the same frame is checked together with the first, so state one
        // instance leaves behind cannot break the other's layout or panel.
        ActivityController<FrameEditingActivity> second = TestSupport.editor(nature.get(0)); // opened a second time
        FrameEditingActivity b = second.get();
        assertFittedAndUsable(a);
        assertFittedAndUsable(b);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Any exception thrown in a frame load would be logged under the GlideExecutor tag.
        assertEquals("frame loads that threw", 0, ShadowLog.getLogsForTag("GlideExecutor").size());

        RecyclerView picker = showPicker(b);
        // Glide only allows clearDiskCache off the main thread, so it runs on its own thread and
        // the test joins it before going on.
        Thread clear = new Thread(() -> Glide.get(app).clearDiskCache()); // the frame is not downloaded
        clear.start();
        clear.join();
        dialog = tap(picker, 1);
        assertEquals(app.getString(R.string.image_download_dialog_title), title(dialog));
        View next = dialog.findViewById(R.id.btnPositive);
        // Continue becomes enabled only when the download check has finished.
        assertTrue(TestSupport.idleUntil(next::isEnabled, 10000));
        int dialogs = ShadowDialog.getShownDialogs().size();
        second.pause().stop().restart().resume(); // the user leaves and comes back: the check is not made again
        // Nothing is started within 1 s, and no new dialog is shown after the return.
        assertNull(TestSupport.nextStarted(1000));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        next.performClick(); // Continue: the landscape frame is applied, so the editor restarts
        assertEquals(FrameEditingActivity.class.getName(), TestSupport.nextStarted(10000).getComponent().getClassName());
        assertSame(nature.get(1), FrameStore.currentFrame);
    }

    @Test
    public void aFrameAppliedWhileAnEarlierOneLoadsStays() throws Exception {
        List<Frame> classic = children(2);
        // Taken from node 1 while the editor opens on node 2's asset frame.
        Frame served = Catalogue.children(1).get(0); // fetched from the server and decoded on workers
        FrameEditingActivity a = TestSupport.openEditor(classic.get(1));
        // The asset frame's border pixel, used to see whether another frame replaced it.
        int border = a.editorView.getCurrentBitmap().getPixel(3, 3);
        a.editorView.onFrameApplied(served);
        a.editorView.onFrameApplied(classic.get(1)); // the asset frame again, before the served one has come
        // idleUntil returning false means that for 3 s the border never changed: the served frame,
        // finishing later, did not overwrite the frame applied after it.
        assertFalse(TestSupport.idleUntil(() -> a.editorView.getCurrentBitmap().getPixel(3, 3) != border, 3000));
    }

    /** The frame shows at its 2:3 aspect, the menu row is there, the sticker panel opens full size and closes. */
    private static void assertFittedAndUsable(FrameEditingActivity a) {
        // Settled first, since opening the editor and showing the frame post layout passes.
        settle();
        View area = a.findViewById(R.id.sticker_view), panel = a.findViewById(R.id.content);
        assertEquals(1.5, area.getHeight() / (double) area.getWidth(), 0.02);
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuHolder).getVisibility());
        a.findViewById(R.id.btnPickSticker).performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Full size means the panel spans its parent's whole width and has a non-zero height.
        assertEquals(((View) panel.getParent()).getWidth(), panel.getWidth());
        assertTrue(panel.getHeight() > 0);
        a.onPageSelected(1); // the panel's close arrow
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuHolder).getVisibility());
    }

    @Test
    public void filterTableNamesEachFilterAndPositionZeroIsUnfiltered() throws Exception {
        // The table holds 51 names; position 0 maps to no filter, meaning unfiltered, and position
        // 51, past the end, also gives null.
        assertEquals(51, FilterTask.FILTER_NAMES.length);
        assertNull(FilterTask.getFilter(0));
        for (int i = 1; i < 51; i++) {
            // Each name is reduced to letters, "BW" becomes "Grayscale" and "Three" becomes "3x3";
            // the result must then appear, ignoring case, in the filter's class name, so a "BW"
            // entry needs a class whose name contains "grayscale".
            String name = FilterTask.getFilterName(i).replaceAll("[^A-Za-z]", "").replace("BW", "Grayscale").replace("Three", "3x3");
            String filter = FilterTask.getFilter(i).getClass().getSimpleName();
            assertTrue(i + " " + filter, filter.toLowerCase().contains(name.toLowerCase()));
        }
        assertNull(FilterTask.getFilter(51));

        FilterTask task = new FilterTask(); // previews: the list is built, then GPUImage needs OpenGL
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        task.loadFilteredPreviews(picture, "picture");
        // The preview list is built asynchronously, so it is polled until all 51 entries exist.
        assertTrue(TestSupport.idleUntil(() -> task.getFilterList() != null && task.getFilterList().size() == 51, 5000));
        for (int i = 0; i < 51; i++) {
            Frame f = task.getFilterList().get(i);
            assertEquals(FilterTask.getFilterName(i), f.getName());
            // Every preview entry carries its index as the GPU flag and the same type value, 4.
            assertEquals(i, f.getGpuFlag());
            assertEquals(4, f.getType());
        }
        // Entry 0 gives back the very same bitmap instance, so the unfiltered choice makes no
        // copy.
        assertSame(picture, task.getFilteredBitmap(task.getFilterList().get(0), picture));
    }
}
