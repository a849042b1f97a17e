/*
 * Holds a context passed at construction and has no other behaviour.
 */
package com.example.imagecompressor.utils;

import android.content.Context;

public class ImageLoading {

    private Context context;

    public ImageLoading(Context context) {
        this.context = context;
    }
}
