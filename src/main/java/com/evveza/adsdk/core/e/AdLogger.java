/*
 * Logcat helpers: debug and error use the fixed "AdSdk" tag, while info takes the caller's tag.
 */
package com.evveza.adsdk.core.e;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "AdSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(Exception e) {
        Log.e(TAG, "error", e);
    }
}
