package com.ixravo.remindauto.utils;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * Parses JSON into cls; null for empty text. Malformed JSON throws JsonSyntaxException.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
