/*
 * Launches SplashActivity as the launcher does, with or without a dl extra, and checks the two
 * paths it takes. Without a dl it shows its layout, loads the catalogue and moves on to home. With
 * a dl it opens the link at once and finishes without showing anything. A dl naming the package
 * installed in setUp is not opened, and the normal splash runs instead.
 */
package com.drabevik.photoframe.controller.activity;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.model.Catalogue;
import com.drabevik.photoframe.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Installed before every test so that dlOfFilteredPackageLoadsSplash finds the package on
        // the device.
        TestSupport.installPackage("com.example.filtered");
    }

    private SplashActivity launch(String dl) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        if (dl != null) main.putExtra("dl", dl);
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    private static int shown(SplashActivity splash) {
        // Counts the children of the content frame: 1 once the splash layout is set, 0 when the
        // activity finished before setting one.
        return ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void launchLoadsCatalogueAndOpensHome() throws Exception {
        // Clearing the catalogue makes the splash fetch it from the server, so Nature and Classic
        // come from that load.
        Catalogue.clear();
        SplashActivity splash = launch(null);
        assertEquals(1, shown(splash));
        Intent next = TestSupport.nextStarted(30000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList("Nature", "Classic"), Catalogue.names(Catalogue.children(0)));
        assertTrue(TestSupport.launch(next) instanceof HomeActivity);
    }

    @Test
    public void dlOpensStoreOrWebLink() {
        // The app's own package counts as installed, yet its market link below is still opened.
        assertTrue(DeviceUtils.getInstalledPackages(app).contains(app.getPackageName()));
        // Each case pairs a dl value with the expected link. A bare package becomes a market
        // details link, while market, http store and web links pass through unchanged, including
        // the letter case of the path and query.
        String[][] cases = {
                {"com.example.other", "market://details?id=com.example.other"},
                {"market://details?id=" + app.getPackageName(), "market://details?id=" + app.getPackageName()},
                {"http://play.google.com/store/apps/details?id=com.example.other", "http://play.google.com/store/apps/details?id=com.example.other"},
                {"https://example.com/Frames?tag=New", "https://example.com/Frames?tag=New"}};
        for (String[] c : cases) {
            SplashActivity splash = launch(c[0]);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(c[1], view.getDataString());
            // Every link opens as a new document, outside the app's own task.
            assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
            assertTrue(splash.isFinishing());
            assertEquals(0, shown(splash));
            assertFalse(splash.getIntent().hasExtra("dl"));
        }
    }

    @Test
    public void dlOfFilteredPackageLoadsSplash() {
        for (String dl : new String[]{"com.example.filtered", "https://play.google.com/store/apps/details?id=com.example.filtered&hl=en"}) {
            SplashActivity splash = launch(dl);
            assertEquals(1, shown(splash));
            Intent next = TestSupport.nextStarted(30000);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
