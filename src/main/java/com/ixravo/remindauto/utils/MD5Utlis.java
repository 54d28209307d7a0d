package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.feedback.util.Md5Util;

public class MD5Utlis {

    /** 32 lowercase hex characters; the server keeps and compares passwords in this form. */
    public static String md5(String s) {
        return Md5Util.md5(s);
    }
}
