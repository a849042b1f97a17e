package com.example.imagecompressor.imagePicker;

import java.util.Locale;

public class File_Size {

    /**
     * The number of the last getFileSize result, without its " KB" / " MB" suffix.
     */
    public static double RemoveCharacter;

    /**
     * "<n> KB" below 1024 KB, else "<n> MB", with two decimals and a '.' in any locale, so callers
     * can cut the 3-character suffix and parse the rest. For example 1536 bytes gives "1.50 KB".
     */
    public static String getFileSize(long size) {
        double value = size / 1024.0;
        String unit = " KB";
        if (value >= 1024) {
            value = value / 1024;
            unit = " MB";
        }
        String number = String.format(Locale.US, "%.2f", value);
        RemoveCharacter = Double.parseDouble(number);
        return number + unit;
    }
}
