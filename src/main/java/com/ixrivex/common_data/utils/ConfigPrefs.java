/*
 * Reads and writes single values in the private shared-preferences file named by PREFS_NAME, with
 * one static method per value type. Every write and remove opens an editor and uses commit, which
 * writes synchronously, so the value is stored before the method returns and the call blocks while
 * it writes. Getters fall back to the given default when the key is absent.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;

public class ConfigPrefs {

    private static final String PREFS_NAME = "config";


    /**
     * The boolean returned by commit is dropped, so callers cannot tell whether the write
     * succeeded.
     */
    public static void putBoolean2(String key, boolean value, Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    public static void putString2(String key, String value, Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();
    }

    /**
     * Note: Consider the use of commit and apply
     *
     * @param key key
     * @param value value
     */
    public static void putInt2(String key, int value, Context context) {
        context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .commit();
    }

    /**
     * query string
     *
     * @param key key
     * @param defValue default return value
     * @param context context
     * @return String
     */
    public static String getString2(String key, String defValue, Context context) {
        // A null context yields an empty string rather than defValue; the other methods call into
        // the context directly and throw NullPointerException when it is null.
        return context != null ? context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(key, defValue) : "";
    }

    public static boolean getBoolean2(String key, boolean defValue, Context context) {
        // Reading a key that was stored with a different type throws ClassCastException from
        // SharedPreferences instead of returning defValue.
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt2(String key,int defValue,Context context){
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Removing a key that does not exist still commits and leaves the file unchanged.
     */
    public static void remove2(String key, Context context) {
        context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit().remove(key).commit();
    }



}
