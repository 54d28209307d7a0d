/*
 * Saves a bitmap as a full-quality JPEG in the app's private files directory.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
    /**
     * Writes the bitmap as JPEG to getFilesDir()/fileName, replacing any earlier file.
     */
    public static void savaImage(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        // Try-with-resources closes the stream; a write failure is only printed, so the caller
        // gets no error back.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
