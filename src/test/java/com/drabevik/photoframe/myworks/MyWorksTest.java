/*
 * Drives MyWorksActivity over files placed in the external storage directory that TestSupport
 * provides, then checks its grid. The checks cover which files become cells, their order by
 * last-modified time, what a tap starts and the empty state. save creates each file with the
 * modification time the order depends on. The activity is then launched, or driven through its
 * lifecycle with an ActivityController. Tests idle the looper until the grid holds the expected
 * number of children before reading cells. tapAll and the single-tap test learn which file a cell
 * shows from the _image_location_ extra of the intent the tap starts.
 */
package com.drabevik.photoframe.myworks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.MyWorksActivity;
import com.drabevik.photoframe.controller.activity.ShareActivity;
import com.status.android.islamic_picture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Works: the saved pictures in DCIM/<app name>/ listed, a tap opens the share screen; the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Every file the tests create goes into this directory, which the screen lists.
        dir = TestSupport.externalStorage();
    }

    private File save(String name, long modified) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        // Sets the time the listing sorts on, newest first; each test gives a file a time that
        // matches its name's number.
        f.setLastModified(modified);
        return f;
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.listMyWorks);
    }

    /** Taps each cell of the grid and returns the pictures the share screen is opened on. */
    private static List<String> tapAll(Activity a) {
        RecyclerView grid = grid(a);
        List<String> opened = new ArrayList<>();
        // getChildCount counts laid-out cells only, which is why every caller first waits for the
        // expected count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent next = TestSupport.nextStarted(1000);
            assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
            // The path extra names the file the tapped cell stands for, in grid order.
            opened.add(next.getStringExtra("_image_location_"));
        }
        return opened;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapOpensShareScreenOnPicture() throws Exception {
        File older = save("1000.jpg", 1000000L);
        File newer = save("2000.jpg", 2000000L);
        Activity works = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyWorksActivity.class));
        assertTrue(TestSupport.idleUntil(() -> grid(works).getChildCount() == 2, 5000));

        // Cell 1 is the older file: 2000000 is later than 1000000, so the newer file takes cell 0.
        grid(works).getChildAt(1).performClick();
        Intent share = TestSupport.nextStarted(1000);
        assertEquals(older.getAbsolutePath(), share.getStringExtra("_image_location_"));
        // Opening a picture from My Works counts one action in the app preferences, the same
        // counter the share screen's interstitial logic reads.
        assertEquals(1, GlobalApplication.getInstance().getAppPreferences().getActionCount());
        // Launching the started intent shows what My Works' extras switch on: delete shown,
        // download hidden. The other file is left untouched.
        Activity screen = TestSupport.launch(share);
        assertTrue(shown(screen, R.id.btnDelete));
        assertFalse(shown(screen, R.id.btnDownload));
        assertTrue(newer.exists());
    }

    @Test
    public void aCellBoundToAnotherPathShowsThePlaceholderNotTheOldPicture() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture fails to decode, as on a device
        File picture = new File(dir, "1000.png");
        // A real PNG, so the first load decodes and the cell shows an actual picture rather than
        // the placeholder.
        Files.copy(Paths.get("stubs/data/frames/blue_portrait.png"), picture.toPath());
        ActivityController<MyWorksActivity> c = Robolectric.buildActivity(MyWorksActivity.class).setup();
        MyWorksActivity works = c.get();
        // Waiting for a decoded, non-placeholder preview proves the cell showed the real picture
        // before it gets rebound.
        assertTrue(TestSupport.idleUntil(() -> grid(works).getChildCount() == 1 && preview(works, 0) != null
                && !showsPlaceholder(works, 0), 5000));

        assertTrue(picture.delete()); // deleted on the share screen; two pictures that cannot be read saved since
        save("6000.jpg", 6000000L); // names no other case loads, which Glide's memory cache would serve
        save("7000.jpg", 7000000L);
        // Restarting makes the screen list the directory again; only the two undecodable files
        // remain.
        c.pause().stop().restart().start().resume();
        assertTrue(TestSupport.idleUntil(() -> grid(works).getChildCount() == 2, 5000));
        // Both cells, including the one that held the old picture, must show the placeholder after
        // their decode fails.
        assertTrue(showsPlaceholder(works, 0));
        assertTrue(showsPlaceholder(works, 1));
    }

    private static Drawable preview(Activity a, int cell) {
        return ((ImageView) grid(a).getChildAt(cell).findViewById(R.id.preview)).getDrawable();
    }

    private static boolean showsPlaceholder(Activity a, int cell) {
        Drawable d = preview(a, cell);
        // The placeholder is recognised by the resource id Robolectric records when a bitmap is
        // created from a resource; a decoded file carries no such id.
        return d instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId() == R.drawable.ic_image_grey600_48dp;
    }

    @Test
    public void emptyStateWithoutPictures() throws Exception {
        // A non-picture file must not count, so the screen shows the empty container and neither
        // the list nor the progress view.
        save("notes.txt", 1000000L);
        Activity works = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyWorksActivity.class));
        assertTrue(TestSupport.idleUntil(() -> shown(works, R.id.emptyContainer), 5000));
        assertFalse(shown(works, R.id.listMyWorks));
        assertFalse(shown(works, R.id.adProgress));
    }

    @Test
    public void onlySavedFormatsListedNewestFirstAndReloadedOnStart() throws Exception {
        File jpg = save("1000.jpg", 1000000L);
        // The upper-case extension checks that matching ignores case.
        File png = save("2000.PNG", 2000000L);
        File jpeg = save("3000.jpeg", 3000000L);
        save("4000.txt", 4000000L);
        // A directory with a picture-like name must still be skipped.
        new File(dir, "folder.jpg").mkdir();
        ActivityController<MyWorksActivity> c = Robolectric.buildActivity(MyWorksActivity.class).setup();
        MyWorksActivity works = c.get();
        assertTrue(TestSupport.idleUntil(() -> grid(works).getChildCount() == 3, 5000));
        // Expected order is newest first by modification time: 3000000, then 2000000, then
        // 1000000.
        assertEquals(Arrays.asList(jpeg.getAbsolutePath(), png.getAbsolutePath(), jpg.getAbsolutePath()), tapAll(works));

        File saved = save("5000.jpg", 5000000L);
        // A stop and restart cycle must reload the directory, so the newly saved file appears
        // first.
        c.pause().stop().restart().start().resume();
        assertTrue(TestSupport.idleUntil(() -> grid(works).getChildCount() == 4, 5000));
        assertEquals(saved.getAbsolutePath(), tapAll(works).get(0));
    }
}
