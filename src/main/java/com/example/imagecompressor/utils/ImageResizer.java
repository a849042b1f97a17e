package com.example.imagecompressor.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageResizer {

    /**
     * Reads the image at uri (a content Uri through the ContentResolver, else a file path), scales
     * it to exactly width x height, turns it by rotation degrees and writes it in format and
     * quality as a new, uniquely named file in the outputPath folder, which it returns.
     * singleImage false (one of several, results untracked) keeps the input's name in the file name.
     */
    public static File createResizedImage(Context context, Activity activity, Uri uri, int width, int height,
                                          Bitmap.CompressFormat format, int quality, int rotation,
                                          String outputPath, boolean singleImage) throws IOException {
        Bitmap source;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            source = BitmapFactory.decodeStream(in);
            in.close();
        } else {
            source = BitmapFactory.decodeFile(uri.getPath());
        }
        if (source == null) {
            throw new IOException("Unable to read image " + uri);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = Bitmap.createBitmap(scaled, 0, 0, width, height, matrix, true);

        String extension = format == Bitmap.CompressFormat.PNG ? "png"
                : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        String prefix = singleImage ? "img_" : uri.getLastPathSegment().replaceFirst("\\.[^.]*$", "") + "_resized_";
        File file = File.createTempFile(prefix, "." + extension, new File(outputPath));
        FileOutputStream out = new FileOutputStream(file);
        boolean written = result.compress(format, quality, out);
        out.close();
        if (!written) {
            throw new IOException("Unable to write image " + file);
        }
        return file;
    }
}
