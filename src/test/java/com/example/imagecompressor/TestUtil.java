package com.example.imagecompressor;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests: real image files (NATIVE graphics) and waiting on the main looper. */
public final class TestUtil {

    /** Writes a w x h JPEG of noisy pixels, so a lower quality gives a really smaller file. */
    public static File jpeg(File file, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        Random random = new Random(w * 31L + h);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Runs the main looper while background work (AsyncTask, Glide) goes on, until done is true. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(100);
        }
        assertTrue("timed out", done.call());
    }

    /** Fails when a shown label under view breaks over more than one line. */
    public static void assertOneLine(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (view instanceof TextView) {
            assertEquals(((TextView) view).getText().toString(), 1, ((TextView) view).getLineCount());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertOneLine(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Makes FileProvider read its roots anew: it caches those of the first test's files folder,
     * which Robolectric makes anew for each test.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        cache.set(null, new HashMap<>());
    }

    /** Lets background work and the main looper run for a few rounds. */
    public static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
