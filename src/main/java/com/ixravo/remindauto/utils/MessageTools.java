/*
 * Shows a short Android toast with the caller's context and text.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageTools {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
