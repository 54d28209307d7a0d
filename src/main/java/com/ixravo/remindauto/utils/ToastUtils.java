/*
 * Keeps one lazily created instance that holds the application context for short toasts.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {
    private static ToastUtils sInstance;
    private final Context context;

    private ToastUtils(Context context) {
        this.context = context;
    }

    public static synchronized ToastUtils getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the first caller's activity is not held;
            // context arguments on later calls are ignored.
            sInstance = new ToastUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
