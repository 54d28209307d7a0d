/*
 * Writes a bitmap to a file as PNG on a new background thread, so the caller returns at once;
 * errors are only printed. A private helper can also register a file path in the media store's
 * external images collection, with the current time and a given MIME type.
 */
package com.ixravo.remindauto.file;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {
    /**
     * Each call starts its own thread, and the caller gets no signal when the write finishes or
     * fails.
     */
    public static void saveBitmapPng(final Bitmap bmp, final String filepath) {
        new Thread() {
            @Override
            public void run() {
                saveBitmapPngInner(bmp, filepath);
            }
        }.start();
    }
    private static void saveBitmapPngInner(final Bitmap bitmap, String filepath) {
        if(null == bitmap){
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filepath);
            // PNG is lossless, so compress ignores the quality value 70.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != fos){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private static void addImageToGallery(final String filepath, final Context context, String type) {
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.Media.MIME_TYPE, type);
        values.put(Images.Media.DATA, filepath);
        context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);

    }
}
