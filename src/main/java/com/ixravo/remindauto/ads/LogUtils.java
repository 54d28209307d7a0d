/*
 * Thin wrappers over android.util.Log: e(msg) and showLog(msg) log under the fixed TAG, while the
 * two-argument forms use the caller's tag.
 */
package com.ixravo.remindauto.ads;

import android.util.Log;

/**
 * Log helpers; the one-argument forms use a fixed tag.
 */
public class LogUtils {

    private static final String TAG = "remindauto";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLog(String msg) {
        Log.i(TAG, msg);
    }
}
