/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string for empty
 * input or a missing algorithm.
 */
package com.ixravo.remindauto.feedback.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 util
 */

public class Md5Util {

    public static String md5(String s) {
        if(TextUtils.isEmpty(s)){
            return "";
        }
        String digest = "";
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] bytes = md.digest(s.getBytes());

            for (byte b : bytes) {

                // Masking with 0xff maps each byte to 0–255, and single digits get a leading zero,
                // e.g. 0x0a gives "0a", so a digest is 32 characters.
                digest += (Integer.toHexString(b & 0xff).length() == 1 ? "0" : "") + Integer.toHexString(b & 0xff);

            }

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return "";

        }

        return digest;

    }
}
