/*
 * Reads and writes strings in one private SharedPreferences file that all keys share. putString
 * uses apply, so the disk write happens later, though a following getString already sees the
 * value.
 */
package com.ixdevel.mwsdk;

import android.content.Context;

/**
 * String values kept in the app's SharedPreferences.
 */
public class MuMuSpUtils {
    private static final String SP_NAME = "mumu_sdk";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
