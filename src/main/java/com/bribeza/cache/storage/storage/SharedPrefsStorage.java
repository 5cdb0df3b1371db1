/*
 * Stores text values under their keys in one private SharedPreferences file, which is looked up
 * from the given context on every call.
 */
package com.bribeza.cache.storage.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each "sp" key's text in one SharedPreferences file.
 */
public class SharedPrefsStorage {

    private static final String PREFS_NAME = "yolo_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously and reports success or failure, which both write and delete pass
     * back to the caller.
     */
    public static boolean write(Context context, String key, String text) {
        return prefs(context).edit().putString(key, text).commit();
    }

    public static String read(Context context, String key) {
        // A missing key gives null.
        return prefs(context).getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean delete(Context context, String key) {
        return prefs(context).edit().remove(key).commit();
    }
}
