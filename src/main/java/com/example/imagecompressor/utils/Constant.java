package com.example.imagecompressor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.imagecompressor.R;

import java.io.File;

public class Constant {

    public static String applink = "https://play.google.com/store/apps/details?id=com.example.imagecompressor";
    public static String morelink = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String selectImg = "selectImg";
    /**
     * Authority of the app's FileProvider (see the manifest), for the camera's output and shares.
     */
    public static String provider = "com.example.imagecompressor.provider";
    public static String OldSize;
    public static String OldSizeImg;
    public static Bitmap cropBitmap;
    public static int progressCompress;
    public static String filepath;

    /**
     * The temp folder that compress, resize and crop write into (the same folder CropActivity and
     * SelectedImageActivity build); created when missing, its path kept in filepath.
     */
    public static File CreateTempPath(Context context) {
        File file = new File(context.getExternalFilesDir(null).getPath() + File.separator + context.getResources().getString(R.string.tempFolder));
        if (!file.exists()) {
            file.mkdirs();
        }
        filepath = file.getPath();
        return file;
    }

    /**
     * The creations folder that saved images are copied into; created when missing.
     */
    public static File movePath(Context context) {
        File file = new File(context.getExternalFilesDir(null).getPath() + File.separator + "Image Compressor");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
