/*
 * Robolectric tests of the home screen, reached the way a launch reaches it: the splash runs
 * against the stub server, and the activity it starts next is launched. Each test then presses a
 * home button, a toolbar menu item or back, and checks the started intent, the dialog shown or
 * whether the activity finishes. Permission outcomes are simulated by answering the request that
 * Dexter's permission activity makes, and link handling by registering fake view handlers in the
 * shadow package manager.
 */
package com.drabevik.photoframe.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.activity.MyWorksActivity;
import com.drabevik.photoframe.controller.activity.SplashActivity;
import com.drabevik.photoframe.view.home.HomeViewImpl;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.DexterActivity;
import com.status.android.islamic_picture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen as the launch opens it. */
    private HomeActivity home() throws Exception {
        TestSupport.startServer();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Waits up to 30 s for the splash to start its next activity; the cast fails the test if
        // that activity is not the home screen.
        return (HomeActivity) TestSupport.launch(TestSupport.nextStarted(30000));
    }

    @Test
    public void framesOpensBrowseAtRoot() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnFrame).performClick();
        Intent next = TestSupport.nextStarted(1000);
        assertEquals(BrowseFrameActivity.class.getName(), next.getComponent().getClassName());
        // Browsing at the root means the intent carries no extras at all.
        assertNull(next.getExtras());
        assertTrue(TestSupport.launch(next) instanceof BrowseFrameActivity);
        assertTrue(((ViewGroup) home.findViewById(R.id.adHolder)).getChildAt(0) instanceof AdView); // the banner
    }

    /** Presses My Works and answers the request DexterActivity makes as the user would. */
    private Intent myWorks(HomeActivity home, boolean grant, boolean askAgain) throws Exception {
        // Each call checks that Dexter is started and asks for READ_EXTERNAL_STORAGE alone. grant
        // adds the permission, and askAgain sets whether a rationale should be shown, which tells
        // a one-time denial from a permanent one. The activity started after the answer, or null,
        // is returned.
        home.findViewById(R.id.btnMyWorks).performClick();
        Intent next = TestSupport.nextStarted(1000);
        assertEquals(DexterActivity.class.getName(), next.getComponent().getClassName());
        Activity dexter = TestSupport.launch(next);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.nextStarted(300).getAction());
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        if (grant) shadowOf(app).grantPermissions(asked);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], askAgain);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return TestSupport.nextStarted(300);
    }

    @Test
    public void myWorksPermissionOutcomes() throws Exception {
        HomeActivity home = home();
        // Denied first so that Dexter has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(myWorks(home, false, true)); // one-time denial: nothing
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(myWorks(home, false, false)); // permanent denial: the app-settings dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button opens this package's details in the system settings.
        dialog.findViewById(R.id.btnNeutral).performClick();
        Intent settings = TestSupport.nextStarted(300);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Once granted, My Works opens.
        Intent works = myWorks(home, true, false);
        assertEquals(MyWorksActivity.class.getName(), works.getComponent().getClassName());
    }

    /**
     * Registers a fake activity that handles ACTION_VIEW for one scheme, so that intents with that
     * scheme resolve.
     */
    private void handler(String pkg, String scheme) {
        ComponentName cn = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void storePageThenWebPage() throws Exception {
        HomeActivity home = home();
        // With activity checking on, an intent that resolves to no activity fails when it is
        // started, so each link below must match a registered handler.
        shadowOf(app).checkActivities(true);
        handler("com.example.browser", "http");
        handler("com.example.browser", "https");
        // With only web handlers present, Rate Us and More Apps fall back to web pages.
        home.findViewById(R.id.btnRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.status.android.islamic_picture",
                TestSupport.nextStarted(300).getDataString());
        home.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("http://play.google.com/store/apps/developer?id=" + home.getString(R.string.store_name),
                TestSupport.nextStarted(300).getDataString());
        // Once a market handler exists, both links switch to the market scheme.
        handler("com.example.store", "market");
        menu(home, R.id.action_rate);
        assertEquals("market://details?id=com.status.android.islamic_picture", TestSupport.nextStarted(300).getDataString());
        home.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("market://search?q=pub:" + home.getString(R.string.store_name),
                TestSupport.nextStarted(300).getDataString());
    }

    private static void menu(HomeActivity home, int id) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the item exists and its action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void privacyDialogFilledIn() throws Exception {
        HomeActivity home = home();
        menu(home, R.id.action_privacy);
        // The privacy message must contain the contact address and the app name and version.
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(text.contains("support@example.com"));
        assertTrue(text.contains("Islamic Picture, version 1.0"));
    }

    private static void back(Activity activity) {
        // Down and up key events go through the activity's key handling, as a real back press
        // does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void exitDialogNoThenYes() throws Exception {
        HomeActivity home = home();
        back(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button dismisses the exit dialog and keeps the screen open; the neutral
        // one, pressed after the next back, finishes it.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        back(home);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNeutral).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void slidesFromAssetsElseAppIcon() throws Exception {
        HomeActivity home = home();
        ViewGroup slider = home.findViewById(R.id.imageSlider); // Glide loads file:///android_asset/slides/slide_1.png
        assertTrue(TestSupport.idleUntil(() -> slider.getChildCount() > 0 && ((ImageView) slider.getChildAt(0)).getDrawable() != null, 5000));
        ImageView slide = (ImageView) slider.getChildAt(0);
        assertTrue(slide.getDrawable() instanceof BitmapDrawable);
        // -1 means the drawable was not created from a resource, so the slide was decoded from the
        // asset.
        assertEquals(-1, shadowOf(slide.getDrawable()).getCreatedFromResId());
        // An empty slide folder gives HomeActivity an empty URL array, which it hands to the view it builds.
        HomeViewImpl view = new HomeViewImpl(home.getLayoutInflater());
        view.showSlides(new String[0]);
        ImageView icon = (ImageView) ((ViewGroup) view.getRootView().findViewById(R.id.imageSlider)).getChildAt(0);
        // With no slide URLs, the only slide shows the app icon.
        assertEquals(app.getApplicationInfo().icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
