/*
 * Every call opens the same private preferences file through the application instance, so a value
 * written by put can be read by get from any screen without extra setup. Writes finish before put
 * returns, and a key keeps the type it was last written with.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellezo.me.common.MyApplication;

/**
 * Key/value store over the app's own preferences file "pellezo_shared" (not MyApplication's
 * "app_config", which cleanLogin wipes on logout): server configuration (PARAM_*), guide flags,
 * the cached client description and similar values that outlive a login.
 * <p>
 * Values keep their type: put stores a String, Integer, Boolean, Float or Long as such (anything
 * else as its toString), and get reads with the type of the default it is given.
 */
public class SharedHelper {

    private static final String FILE_NAME = "pellezo_shared";

    /**
     * The file is looked up on each call rather than cached here; the platform returns the same
     * instance for the same file name, so this class holds no state.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // A null value deletes the key, so a later get returns its default and contains returns
        // false.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Example: a Double 1.5 reaches this branch and is stored as the text "1.5", so it
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // commit writes the change to disk before returning, so a read straight after sees the
        // value, even from another thread.
        editor.commit();
    }

    /**
     * Reads the value with the type of defaultValue; a String default (or null) reads a String.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getPreferences();
        // The stored type must match the default's type: a key written as a String but read with
        // an Integer default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }
}
