/*
 * Wraps one private SharedPreferences file behind a single instance, with typed getters that
 * default to "", false or 0 and putters that write asynchronously; objects and lists are stored as
 * Gson JSON strings.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixravo.remindauto.base.RemindApplication;

import java.util.List;

/**
 * The app's settings, all in one SharedPreferences file of the application context.
 */
public class SPUtil {
    private static final String FILE_NAME = "remind_auto_sp";
    /**
     * Created eagerly at class load; it holds no state because each call looks the preferences up
     * again.
     */
    private static final SPUtil INSTANCE = new SPUtil();

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    /**
     * RemindApplication.getInstance() must be set before the first read or write.
     */
    private SharedPreferences sp() {
        return RemindApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Stores the object as JSON; a String is taken as JSON already.
     */
    public void putObject(String key, Object value) {
        // A String is stored as given, so putObject(k, "x") stores x and not a quoted JSON string.
        putString(key, value instanceof String ? (String) value : new Gson().toJson(value));
    }

    /**
     * Stores the list as a JSON array.
     */
    public <T> void putListData(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }
}
