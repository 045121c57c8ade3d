/*
 * Exercises ShareActivity opened on a saved JPEG's path. It covers sharing through the chooser or
 * to a named package, delete with its confirmation dialog, the copy into the public Downloads
 * folder and the interstitial after enough counted actions. open builds the screen with the extras
 * My Works or the editor's Save pass, and tap clicks a button and returns the next started intent.
 * install registers a fake package whose activity accepts ACTION_SEND for images, so package
 * lookups resolve it. assertSend checks that a send carries a content URI from the app's provider
 * authority that resolves back to the picture. Native graphics mode lets the JPEG actually be
 * encoded and decoded.
 */
package com.drabevik.photoframe.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.activity.ShareActivity;
import com.drabevik.photoframe.controller.ads.AdConfig;
import com.drabevik.photoframe.controller.ads.AdController;
import com.status.android.islamic_picture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen: share targets through the FileProvider, delete, download, the interstitial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recreated before each test in the external storage directory, so deletes and downloads in
     * one test do not affect another.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        picture = new File(TestSupport.externalStorage(), "1000.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG, so the preview can decode it and the provider reports a real
            // size.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The screen as My Works opens it (fromMyWorks) or as the editor's Save opens it. */
    private ActivityController<ShareActivity> open(boolean fromMyWorks) {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("_image_location_", picture.getAbsolutePath());
        // Only the My Works path sets these extras. The tests expect delete shown and download
        // hidden with them, and the reverse without them.
        if (fromMyWorks) intent.putExtra("_from_my_works_", true).putExtra("_enable_download_", false);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /** Taps the button and returns the intent the screen starts. */
    private static Intent tap(Activity a, int button) {
        a.findViewById(button).performClick();
        return TestSupport.nextStarted(1000);
    }

    /** An app with an activity that receives shared images. */
    private void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        // Registering both the activity and its ACTION_SEND image filter lets a query for image
        // sends resolve to this package.
        pm.addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(c, filter);
    }

    private void assertSend(Intent send, String pkg) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A null pkg means the send targets no single package, as when it goes through the
        // chooser.
        assertEquals(pkg, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the app's package name plus .provider; the query below proves the
        // mapping reaches the external storage file.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) { // the URI leads to the picture
            assertTrue(c.moveToFirst());
            // Display name and size must both match, so a URI that led to any other file would
            // fail here.
            assertEquals(picture.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(picture.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static Intent chooser(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // Unwraps the send carried inside the chooser; fails first if the started intent was no
        // chooser.
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsPictureThroughChooser() throws Exception {
        Activity screen = open(true).get();
        ImageView preview = screen.findViewById(R.id.preview);
        // Waits for a decoded bitmap in the preview, so the share tap happens on a fully loaded
        // screen.
        assertTrue(TestSupport.idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable, 5000));

        install("com.whatsapp"); // Share always asks
        // Even with a matching app installed, Share goes through the chooser and shows no toast.
        assertSend(chooser(tap(screen, R.id.btnShare)), null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void namedAppGetsPictureOrToastAndChooser() throws Exception {
        Activity screen = open(false).get();
        // With the package absent, the named button falls back to the chooser and shows the
        // not-found toast.
        assertSend(chooser(tap(screen, R.id.btnInstagram)), null);
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        // Once the package is present, the send goes straight to it with no chooser.
        assertSend(tap(screen, R.id.btnWhatsapp), "com.whatsapp");
    }

    @Test
    public void facebookFallsBackToLiteThenChooser() throws Exception {
        Activity screen = open(false).get();
        assertSend(chooser(tap(screen, R.id.btnFacebook)), null);
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());

        // The fallback package is used while it is the only one installed. After the main package
        // is installed as well, the main one wins.
        install("com.facebook.lite");
        assertSend(tap(screen, R.id.btnFacebook), "com.facebook.lite");
        install("com.facebook.katana");
        assertSend(tap(screen, R.id.btnFacebook), "com.facebook.katana");
    }

    @Test
    public void deleteAsksThenDiscardKeepsAndDeleteRemoves() {
        ActivityController<ShareActivity> c = open(true);
        // Opened from My Works, the download button is gone.
        assertEquals(View.GONE, c.get().findViewById(R.id.btnDownload).getVisibility());
        // Recreating rebuilds the activity; the delete below still removes the right file, so the
        // path survives the rebuild.
        c.recreate(); // the path survives
        Activity screen = c.get();

        screen.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPositive).performClick(); // Discard
        // Discard closes the dialog and keeps both the file and the screen.
        assertFalse(dialog.isShowing());
        assertTrue(picture.exists());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral).performClick(); // Delete
        assertFalse(picture.exists());
        assertEquals(app.getString(R.string.toast_image_deleted), ShadowToast.getTextOfLatestToast());
        // After a delete the screen finishes, since the picture it showed is gone.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadCopiesToDownloadsOrReportsFailure() throws Exception {
        Activity screen = open(false).get();
        // Opened from the editor, delete is hidden and download is available.
        assertEquals(View.GONE, screen.findViewById(R.id.btnDelete).getVisibility());
        // The bytes are read before the tap so the downloaded copy can be compared byte for byte.
        byte[] bytes = Files.readAllBytes(picture.toPath());
        screen.findViewById(R.id.btnDownload).performClick();
        // The copy completes asynchronously; the toast appearing is the signal that it is done.
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Image saved to downloads folder", ShadowToast.getTextOfLatestToast());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), picture.getName());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // Reset so the wait below can only be satisfied by the second tap's toast, not the earlier
        // success.
        ShadowToast.reset();
        // Removing the source makes the second download fail.
        picture.delete();
        screen.findViewById(R.id.btnDownload).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Image download failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialFromThirdCountedAction() {
        AdController.Builder builder = new AdController.Builder(null); // as the home screen sets it up
        builder.unitIds = AdConfig.getInstance().interstitialUnitIds;
        // Builds the shared controller with the configured interstitial unit ids; its interstitial
        // is checked at the end.
        builder.build();
        GlobalApplication.AppPreferences prefs = GlobalApplication.getInstance().getAppPreferences();
        prefs.incrementActionCount();
        prefs.incrementActionCount();
        open(false);
        // With two counted actions, opening the screen leaves the count at 2.
        assertEquals(2, prefs.getActionCount());
        prefs.incrementActionCount();
        open(false);
        // With a third action counted, opening the screen resets the count to 0, and the
        // controller then holds an interstitial.
        assertEquals(0, prefs.getActionCount());
        assertTrue(AdController.getInstance().interstitial != null);
    }
}
