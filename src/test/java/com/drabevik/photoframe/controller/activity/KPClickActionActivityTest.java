/*
 * Starts KPClickActionActivity with the push click action and a dl extra, and checks what it
 * opens. A bare package name becomes a market details link opened with ACTION_VIEW. A store link
 * for a package that is already installed starts nothing. The activity finishes in both cases.
 */
package com.drabevik.photoframe.controller.activity;

import android.app.Activity;
import android.content.Intent;

import com.drabevik.photoframe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push message's click action opens its dl link. */
@RunWith(RobolectricTestRunner.class)
public class KPClickActionActivityTest {
    private static Activity click(String dl) {
        Intent intent = new Intent("com.status.android.islamic_picture.CLICK_ACTION")
                .setClass(RuntimeEnvironment.getApplication(), KPClickActionActivity.class).putExtra("dl", dl);
        // setup() drives the activity to resumed, so whatever it starts from onCreate is already
        // recorded when the test reads it.
        return Robolectric.buildActivity(KPClickActionActivity.class, intent).setup().get();
    }

    @Test
    public void barePackageOpensStoreLinkAndFinishesInstalledAppOpensNothing() {
        Activity activity = click("com.some.app");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.some.app", view.getDataString());
        assertTrue(activity.isFinishing());

        // Installing the package first makes the store link name an app already on the device,
        // which is the case where nothing is started.
        TestSupport.installPackage("com.other.app");
        assertTrue(click("https://play.google.com/store/apps/details?id=com.other.app&hl=en").isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
