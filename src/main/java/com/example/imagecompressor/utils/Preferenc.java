/*
 * Opens the app's private "image_compressor" preferences file when constructed and keeps it in a
 * field.
 */
package com.example.imagecompressor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferenc {

    private SharedPreferences sharedPreferences;

    public Preferenc(Context context) {
        sharedPreferences = context.getSharedPreferences("image_compressor", Context.MODE_PRIVATE);
    }
}
