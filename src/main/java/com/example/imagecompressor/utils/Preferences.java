/*
 * Static helpers that store and read string values in the app's private "image_compressor"
 * preferences file, the same file Preferenc opens.
 */
package com.example.imagecompressor.utils;

import android.content.Context;

public class Preferences {

    private static final String PREF_NAME = "image_compressor";

    public static void writeString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes it to disk in the background, so
        // a readString right after sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
