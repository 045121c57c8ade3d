/*
 * Entry screen that either forwards a link passed in the "dl" extra to another app, or loads JSON
 * and then opens HomeActivity. checkForDeepLink turns the extra into a URL, getDeepLink clears it
 * when it names another app that is already installed, and launchDeepLink fires an ACTION_VIEW
 * intent and finishes. Otherwise loadSplashScreen initialises the factory and starts a
 * JsonParseTask, whose completion callback opens HomeActivity. onDestroy unregisters this activity
 * from the task.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.model.JsonParseTask;
import com.drabevik.photoframe.util.DeviceUtils;
import com.status.android.islamic_picture.R;

public class SplashActivity extends FactoryActivity implements JsonParseTask.Listener {

    private JsonParseTask jsonTask;
    private Intent viewIntent;
    /**
     * Raw value of the "dl" extra, kept as given before any normalising.
     */
    private String deepLink = "";


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String dLink = checkForDeepLink();
        String redirectLink = "";
        // When getDeepLink returns empty because the named app is installed, the normal splash
        // flow runs instead.
        if (dLink.length()>0) {
            redirectLink = getDeepLink(dLink);
            if (redirectLink.length() > 0) {
                launchDeepLink(redirectLink);
            } else {
                loadSplashScreen();
            }
        } else {
            loadSplashScreen();
        }
    }

    private String getDeepLink(String deepLink) {
        String redirectLink = deepLink;
        if (deepLink.contains("market:")) {
            String sourceString = deepLink.substring(deepLink.indexOf("?id=")+4, deepLink.length());
            if (sourceString.contains("&"))
                sourceString = sourceString.replace(deepLink.substring(deepLink.indexOf("&"), deepLink.length()), "");
            if (!sourceString.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                if (DeviceUtils.getInstalledPackages(getApplicationContext()).contains(sourceString)) {
                    redirectLink = "";
                }
            }
        } else if (deepLink.contains("https:") && deepLink.contains("play.google.com")) {
            String sourceString = deepLink.substring(deepLink.indexOf("?id=")+4, deepLink.length());
            if (sourceString.contains("&"))
                sourceString = sourceString.replace(deepLink.substring(deepLink.indexOf("&"), deepLink.length()), "");
            if (!sourceString.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                if (DeviceUtils.getInstalledPackages(getApplicationContext()).contains(sourceString)) {
                    redirectLink = "";
                }
            }
        }
        return redirectLink;
    }

    private String checkForDeepLink() {
        Bundle extras;
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();

            if (extras.containsKey("dl")) {
                deepLink = extras.getString("dl");
                String depLink = deepLink;
                if (!depLink.toLowerCase().contains("market:") && !depLink.toLowerCase().contains("http:") && !depLink.toLowerCase().contains("https:")) {
                    depLink = "market://details?id=" + depLink;
                }
                return depLink;
            }
        }
        return "";
    }

    private void loadSplashScreen() {
        setContentView(R.layout.activity_splash);
        getFactory().initialize();
        // The task is given a Handler bound to the main looper.
        jsonTask = new JsonParseTask(new Handler(Looper.getMainLooper()));
        jsonTask.registerListener(this);
        // If starting the parse throws, the splash finishes without ever opening HomeActivity.
        try {
            jsonTask.parseJson(DeviceUtils.getJsonUrl(getApplicationContext()));
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    private void launchDeepLink(String deepLink) {
        Uri webpage = Uri.parse(deepLink);
        viewIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // NO_HISTORY, MULTIPLE_TASK and NEW_DOCUMENT make the target open in its own task or
        // document instead of stacking on this one.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException ignored) {
            // no app (such as a store) opens this link
        }

        // ****** make the intent as new
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction("");
        getIntent().setData(null);
        getIntent().setFlags(0);

        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsonTask != null) {
            jsonTask.unregisterListener(this);
        }
    }

    @Override
    public void onJsonParsingFinished() {
        // Completion callback from JsonParseTask: it moves on to HomeActivity and removes the
        // splash from the back stack.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
