/*
 * Static getters that read device details straight from the platform each time they are called,
 * with nothing cached.
 */
package com.drabevik.photoframe.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * Device details for the install report.
 */
public final class DeviceInfo {
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCarrier(Context context) {
        // This looks up the TelephonyManager on every call and reports the operator the phone is
        // registered with at that moment.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
