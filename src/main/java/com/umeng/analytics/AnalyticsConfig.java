/*
 * Process-wide static settings that the app sets before sessions start; nothing here resets them,
 * so a changed value stays for the rest of the process.
 */
package com.umeng.analytics;

import android.content.Context;

import device.info.DeviceInfo;

/**
 * Settings that SessionManager and ReportSender read: the session window, the location and the
 * appkey.
 */
public class AnalyticsConfig {
    /** When on, resetSessionTimes writes only while an activity is marked resumed. */
    public static boolean ACTIVITY_DURATION_OPEN = true;

    /** Activity within this many milliseconds continues the session instead of starting one. */
    public static long kContinueSessionMillis = 30000L;

    /**
     * Null until setLocation runs; each call replaces both coordinates together.
     */
    private static double[] location;
    /**
     * Null until setAppkey runs, which makes getAppkey fall back to the manifest.
     */
    private static String appkey;

    public static void setLocation(double latitude, double longitude) {
        location = new double[] { latitude, longitude };
    }

    /**
     * {latitude, longitude}, or null when none was set.
     */
    public static double[] getLocation() {
        return location;
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    /**
     * The appkey given to setAppkey, else the manifest's entry.
     */
    public static String getAppkey(Context context) {
        // With neither set this is null: DeviceInfoTest expects getMetaDataString to give null
        // when the manifest has no entry, and SessionReporter then sends a report without an
        // appkey.
        return appkey != null ? appkey : DeviceInfo.getMetaDataString(context);
    }
}
