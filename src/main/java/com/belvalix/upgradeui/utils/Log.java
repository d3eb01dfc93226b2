/*
 * Thin static wrappers that write error, info and debug messages to the platform log under the
 * fixed UpgradeUI tag, returning its result.
 */
package com.belvalix.upgradeui.utils;

/**
 * Writes to android.util.Log under the app's one tag.
 */
public final class Log {
    private static final String TAG = "UpgradeUI";

    public static int e(String msg) {
        return android.util.Log.e(TAG, msg);
    }

    public static int i(String msg) {
        return android.util.Log.i(TAG, msg);
    }

    public static int d(String msg) {
        return android.util.Log.d(TAG, msg);
    }
}
