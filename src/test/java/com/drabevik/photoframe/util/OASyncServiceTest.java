/*
 * Checks the install report that OASyncService sends to the stub server. The app starts the
 * service once at launch. The service sends nothing while offline, sends one report once a network
 * is back, and nothing on a later start. The test replays the started intent through run,
 * switching the shadowed active network between runs. StubServer.REPORTS is a shared list that may
 * already hold entries, so counts are compared against its size before the runs. The last
 * assertions match each report field to device values and the stored unique id.
 */
package com.drabevik.photoframe.util;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.drabevik.photoframe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OASyncServiceTest {

    /** Runs the service for the intent the app started, as Android would. */
    private static void run(Intent intent) {
        // create, handleIntent and destroy together mirror one service start; each call to run is
        // a separate start with the same intent.
        Robolectric.buildIntentService(OASyncService.class, intent).create().handleIntent().destroy();
    }

    @Test
    public void installReportSentOnceAndRetriedAfterOffline() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OASyncService.class.getName(), started.getComponent().getClassName());
        // Only one service start is made at launch.
        assertNull(shadowOf(app).getNextStartedService());
        PrefManager prefs = PrefManager.getInstance(app);
        prefs.putBoolean("FIRST_RUN", false); // a fresh install, whatever ran before in this JVM
        int before = StubServer.REPORTS.size();

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network info means no connection, so the run below must send nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run(started);
        assertEquals(before, StubServer.REPORTS.size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        run(started); // a later start
        // The second online run must not add a second report.
        run(started);
        assertEquals(before + 1, StubServer.REPORTS.size());

        Map<String, String> report = StubServer.REPORTS.get(before);
        // The uid must be present and equal to the id kept in preferences under USER_UNIQUE_ID.
        assertFalse(report.get("uid").isEmpty());
        assertEquals(prefs.getString("USER_UNIQUE_ID"), report.get("uid"));
        assertEquals(app.getPackageName(), report.get("package_name"));
        assertEquals(Build.BRAND.toUpperCase(), report.get("brand"));
        assertEquals(Build.MODEL.toUpperCase(), report.get("device_model"));
        assertEquals(Build.VERSION.RELEASE.toUpperCase(), report.get("device_version"));
        assertEquals(TimeZone.getDefault().getID().toUpperCase(), report.get("timezone"));
        assertEquals("PF_DROID_1", report.get("Code-Version"));
    }
}
