// Stands in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry serves.
// Nothing is sent anywhere: reports go to the Android log under the tag "Crashlytics".
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash and message reporting.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
