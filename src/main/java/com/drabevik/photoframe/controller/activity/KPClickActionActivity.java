/*
 * Opens the link from the "dl" extra and then finishes. Market, http and https links are used as
 * given. Anything else is taken as a package name and turned into a store details link. With no
 * extras, or no "dl" key, nothing happens and the screen stays open.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabevik.photoframe.util.DeviceUtils;

public class KPClickActionActivity extends AppCompatActivity {
    private Intent viewIntent;
    private String deepLink = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("dl")) {
                deepLink = bundle.getString("dl");
                String pckName = deepLink;

                String scheme = Uri.parse(pckName.toLowerCase()).getScheme();

                if ("market".equals(scheme)
                        || "http".equals(scheme)
                        || "https".equals(scheme)) {
                    openLink(pckName);
                } else {
                    pckName = "market://details?id=" + pckName;

                    openLink(pckName);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent i) {


        super.onNewIntent(i);
    }

    private void openLink(String pckName) {
        String pckNm = "";
        if (pckName.contains("market:")) {
            // The package name is the text after "?id=", cut at the first "&". If that package is
            // installed and is not this app, nothing is opened and this screen just finishes.
            pckNm = pckName.substring(pckName.indexOf("?id=") + 4, pckName.length());

            if (pckNm.contains("&")) {
                pckNm = pckNm.replace(pckName.substring(pckName.indexOf("&"), pckName.length()), "");
            }
            if (!pckNm.equalsIgnoreCase(getApplicationContext().getPackageName()) && DeviceUtils.getInstalledPackages(getApplicationContext()).contains(pckNm)) {
                finish();
                return;
            }

        } else if (pckName.contains("https:") && pckName.contains("play.google.com")) {
            // Play web links get the same package-name extraction and installed check as market
            // links.
            pckNm = pckName.substring(pckName.indexOf("?id=") + 4, pckName.length());

            if (pckNm.contains("&")) {
                pckNm = pckNm.replace(pckName.substring(pckName.indexOf("&"), pckName.length()), "");
            }
            if (!pckNm.equalsIgnoreCase(getApplicationContext().getPackageName()) && DeviceUtils.getInstalledPackages(getApplicationContext()).contains(pckNm)) {
                finish();
                return;
            }
        }

        Uri uri = Uri.parse(pckName);
        viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened screen out of the activity history. MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as a separate task.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException ignored) {
            // no app (such as a store) opens this link
        }
        // The screen finishes whether or not an app handled the link.
        finish();
    }

}
