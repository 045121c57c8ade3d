/*
 * Tests the frame browser against the catalogue served by the local server. They cover navigation
 * from home through category levels, the action counter that a later browse screen resets, premium
 * frames that only a delivered reward unlocks, and thumb-only frames whose full image is
 * downloaded through a dialog before the editor opens. Small static helpers wait until a grid is
 * filled, find a tile by adapter position, tap it and return the next started intent, and read the
 * counter from the app preferences.
 */
package com.drabevik.photoframe.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.ads.Rewards;
import com.drabevik.photoframe.glide.LocalImageSource;
import com.drabevik.photoframe.model.Catalogue;
import com.drabevik.photoframe.util.FrameStore;
import com.status.android.islamic_picture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse the frame tree, unlock by a rewarded ad, download and open frames. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFramesTest {

    /**
     * FrameStore.currentFrame is static, so it is cleared here so that no frame carries over
     * between tests. Each test starts from the catalogue on the fixed port.
     */
    @Before
    public void loadCatalogue() throws Exception {
        TestSupport.startServer();
        assertTrue(Catalogue.load("http://127.0.0.1:8765/catalogue.json"));
        FrameStore.currentFrame = null;
    }

    /** The grid of a browse screen once it shows count tiles. */
    static RecyclerView grid(Activity screen, int count) {
        RecyclerView grid = screen.findViewById(R.id.listFrame);
        // Both the adapter count and the laid-out child count must match, so every tile has a
        // bound holder before tile() looks it up.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count, 5000));
        return grid;
    }

    static View tile(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so
        // callers wait with grid() first.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent tap(RecyclerView grid, int position) {
        tile(grid, position).performClick();
        // Returns null when the tap starts no activity within 5 seconds, for example when a dialog
        // opens instead.
        return TestSupport.nextStarted(5000);
    }

    static int actions() {
        // The persisted counter that opening browse screens and frames increments.
        return GlobalApplication.getInstance().getAppPreferences().getActionCount();
    }

    @Test
    public void framesButtonOpensRootThenCategoryLevel() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnFrame).performClick();
        Intent rootIntent = TestSupport.nextStarted(2000);
        Activity root = TestSupport.launch(rootIntent);
        ActionBar bar = ((AppCompatActivity) root).getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The root grid has two categories. Tile 0 starts another BrowseFrameActivity for that
        // category.
        Intent levelIntent = tap(grid(root, 2), 0); // Nature
        assertEquals(BrowseFrameActivity.class.getName(), levelIntent.getComponent().getClassName());

        ActivityController<BrowseFrameActivity> level = Robolectric.buildActivity(BrowseFrameActivity.class, levelIntent).setup();
        RecyclerView grid = grid(level.get(), 3);
        // Tile 0 is unlocked. Tile 2 is premium, so its lock overlay is visible and shows the
        // unlock label.
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.lockedContainer).getVisibility());
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.lockedContainer).getVisibility());
        assertEquals(root.getString(R.string.unlock_premium_text), ((TextView) tile(grid, 2).findViewById(R.id.labelLock)).getText().toString());

        // After recreation the same three tiles must come back, and the home menu item then
        // finishes the level.
        level.recreate(); // keeps the level
        grid(level.get(), 3);
        shadowOf(level.get()).clickMenuItem(android.R.id.home);
        assertTrue(level.get().isFinishing());
    }

    @Test
    public void fromTheThirdCountedActionTheNextBrowseScreenResetsTheCount() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get(); // sets up the interstitial
        home.findViewById(R.id.btnFrame).performClick();
        Activity root = TestSupport.launch(TestSupport.nextStarted(2000));
        // Opening the root browse screen counted as the first action.
        assertEquals(1, actions());
        ActivityController<BrowseFrameActivity> level =
                Robolectric.buildActivity(BrowseFrameActivity.class, tap(grid(root, 2), 1)).setup(); // Classic
        RecyclerView grid = grid(level.get(), 3);
        assertEquals(2, actions());
        assertEquals(FrameEditingActivity.class.getName(), tap(grid, 1).getComponent().getClassName()); // asset frame
        // Tapping an unlocked asset frame hands it to the editor through FrameStore before
        // starting it. 21 is that frame's id in the served catalogue.
        assertEquals(21, FrameStore.currentFrame.getId());
        assertEquals(3, actions());
        level.recreate();
        // With the count at 3, creating the next browse screen sets it back to 0 instead of
        // raising it to 4.
        assertEquals(0, actions());
    }

    @Test
    public void lockedFrameOpensPremiumDialogAndOnlyARewardUnlocksIt() throws Exception {
        Activity root = Robolectric.buildActivity(BrowseFrameActivity.class).setup().get();
        Activity level = TestSupport.launch(tap(grid(root, 2), 0)); // Nature
        RecyclerView grid = grid(level, 3);
        tile(grid, 2).performClick(); // Gold Premium
        // A locked frame starts no activity; it shows the premium dialog instead.
        assertNull(shadowOf(level.getApplication()).getNextStartedActivity());
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());

        premium.findViewById(R.id.btnNeutral).performClick(); // Watch
        assertFalse(premium.isShowing());
        // Without a reward, idling for a second leaves the frame locked, even after the watch
        // choice.
        assertEquals(level.getString(R.string.toast_reward_ad_loading), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.lockedContainer).getVisibility());

        // Only the reward that Rewards.deliver passes to the callback unlocks the frame. The short
        // idle lets the grid rebind.
        Rewards.deliver();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, tile(grid, 2).findViewById(R.id.lockedContainer).getVisibility());

        // The frame must still be unlocked after the catalogue is loaded again, so the unlock does
        // not depend on the loaded catalogue.
        assertTrue(Catalogue.load("http://127.0.0.1:8765/catalogue.json")); // the next launch
        Activity again = TestSupport.launch(tap(grid(root, 2), 0));
        assertEquals(View.GONE, tile(grid(again, 3), 2).findViewById(R.id.lockedContainer).getVisibility());
    }

    /**
     * Opens the root screen over a catalogue (served by a second stub server) of two thumb frames: the
     * grid previews their thumbs, so their full images are not downloaded yet. One full image exists
     * on the catalogue server, the other does not.
     */
    static ActivityController<BrowseFrameActivity> thumbFrames() throws Exception {
        // The two entries differ only in id and image name. Their image URLs point at the main
        // server on port 8765, so it answers the downloads, and a test can intercept them there.
        String entry = "{\"id\":%d,\"parentId\":0,\"type\":2,\"editable\":true,\"thumb\":true,"
                + "\"imageUrl\":\"http://127.0.0.1:8765/frames/%s_thumb.png?browse\",\"settings\":{\"locked\":false}}";
        Path dir = Files.createDirectories(Paths.get("target/thumb-catalogue"));
        Files.write(dir.resolve("catalogue.json"), ("{\"frames\":[" + String.format(entry, 41, "blue_portrait")
                + "," + String.format(entry, 42, "missing") + "]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port. This server only has to live while Catalogue.load reads the
        // file, so finally stops it even when the load fails.
        HttpServer server = StubServer.start(0, dir, StubServer.defaultLog());
        try {
            assertTrue(Catalogue.load("http://127.0.0.1:" + server.getAddress().getPort() + "/catalogue.json"));
        } finally {
            StubServer.stop(server);
        }
        return Robolectric.buildActivity(BrowseFrameActivity.class).setup();
    }

    /** Leaves the screen (for the editor or another level) and comes back to it; the screen stays. */
    static void leaveAndComeBack(ActivityController<BrowseFrameActivity> screen) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Walks the lifecycle that leaving for another activity and coming back would, without
        // finishing or recreating the screen.
        screen.pause().stop().restart().resume();
        assertNull(TestSupport.nextStarted(1000));
        // No dialog may reappear and no activity may start on return, so an ended download is not
        // replayed.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(screen.get().isFinishing());
    }

    /** The download dialog the tap at position opens, once its download has ended. */
    static TextView downloadButton(RecyclerView grid, int position) {
        tile(grid, position).performClick();
        // The dialog opens at once, but its positive button stays disabled until the download has
        // ended, whether it worked or failed.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive);
        assertTrue(TestSupport.idleUntil(button::isEnabled, 10000));
        // The tap alone must not open the editor; that waits for the button.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return button;
    }

    @Test
    public void downloadDialogContinueOpensEditorThenDownloadedFrameOpensAtOnce() throws Exception {
        ActivityController<BrowseFrameActivity> screen = thumbFrames();
        RecyclerView grid = grid(screen.get(), 2);
        TextView button = downloadButton(grid, 0);
        // A completed download labels the button Continue, and pressing it hands frame 41 to the
        // editor.
        assertEquals("Continue", button.getText().toString());
        button.performClick();
        Intent editor = TestSupport.nextStarted(2000);
        assertEquals(FrameEditingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(41, FrameStore.currentFrame.getId());
        leaveAndComeBack(screen); // Back from the editor

        Dialog shown = ShadowDialog.getLatestDialog();
        FrameStore.currentFrame = null;
        // Once the image is downloaded, a second tap opens the editor at once without a new
        // dialog, so the latest dialog is still the earlier one.
        assertEquals(FrameEditingActivity.class.getName(), tap(grid, 0).getComponent().getClassName());
        assertEquals(41, FrameStore.currentFrame.getId());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadOffersDismissAndOpensNothing() throws Exception {
        ActivityController<BrowseFrameActivity> screen = thumbFrames();
        HttpServer images = (HttpServer) System.getProperties().get("stubserver");
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks on the latch, which holds the download open until the screen has been
        // recreated, and then answers 404.
        images.createContext("/frames/missing.png", exchange -> { // answers once the screen is rotated
            try {
                answer.await();
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        tile(grid(screen.get(), 2), 1).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        // The new activity must still receive the outcome of the download that the old activity
        // started.
        screen.recreate(); // rotated while the download runs
        answer.countDown();
        // Removed so that later requests for this path reach the shared server's other contexts
        // again.
        images.removeContext("/frames/missing.png");
        RecyclerView grid = grid(screen.get(), 2);
        TextView button = downloadButton(grid, 1);
        // A failed download labels the button Dismiss. Pressing it closes the dialog, starts
        // nothing and hands no frame to the editor.
        assertEquals("Dismiss", button.getText().toString());
        button.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestSupport.nextStarted(1000));
        assertNull(FrameStore.currentFrame);
        leaveAndComeBack(screen);
    }

    @Test
    public void unreadableLocalFrameFailsItsLoad() throws Exception {
        // as the editor loads an encrypted frame whose downloaded file is gone
        FutureTarget<Bitmap> load = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load(new LocalImageSource("http://127.0.0.1:8765/frames/gone.png", null)).submit();
        // The request must finish within 5 seconds rather than hang, and get then throws an
        // ExecutionException for the failed load.
        assertTrue(TestSupport.idleUntil(load::isDone, 5000));
        assertThrows(ExecutionException.class, load::get);
    }
}
