/*
 * Stateless static helpers, each asking the platform through the Context it is given. None keeps
 * state between calls, so they may be called in any order.
 */
package com.drabevik.photoframe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.status.android.islamic_picture.R;

import java.util.HashSet;
import java.util.Set;

public final class DeviceUtils {
    public static String getJsonUrl(Context context) {
        return context.getString(R.string.json_url);
    }

    public static Set<String> getInstalledPackages(Context context) {
        Set<String> packages = new HashSet<String>();
        // Flags 0 asks for basic package info only. On Android 11 and later the result covers only
        // packages visible to this app.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    /**
     * Whether an activity of package pkg handles the intent.
     */
    public static boolean canResolve(Context context, Intent intent, String pkg) {
        // The intent is copied so that setPackage does not change the caller's intent.
        Intent query = new Intent(intent);
        query.setPackage(pkg);
        return !context.getPackageManager().queryIntentActivities(query, 0).isEmpty();
    }

    /**
     * Ads need a network.
     */
    public static boolean canShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null network info means no active network. Both null and a network that is not
        // connected give false.
        return info != null && info.isConnected();
    }

    public static void showTextDialog(Activity activity, String text) {
        // A null click listener on the OK button just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            // Looking up this app's own package normally succeeds; if it fails, the method returns
            // an empty version name instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
