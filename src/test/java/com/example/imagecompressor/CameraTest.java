/*
 * Robolectric tests of the camera path: a click on takeImage on the home screen starts
 * CameraActivity, which asks a camera app for a photo through ACTION_IMAGE_CAPTURE. setUp builds
 * both activities and keeps the capture request. The tests then answer that request with OK or
 * CANCELED and check whether SelectedImageActivity is opened with the photo.
 */
package com.example.imagecompressor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.imagePicker.SelectedImageActivity;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera: home takeImage -> CameraActivity -> camera app -> SelectedImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    private CameraActivity cam;
    private IntentForResult capture;

    @Before
    public void setUp() throws Exception {
        TestUtil.forgetFileProviderRoots();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts CameraActivity, which is expected to launch the capture request for a
        // result as soon as it is set up.
        main.findViewById(R.id.takeImage).performClick();
        cam = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        capture = shadowOf(cam).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Cleared so later getNextStartedActivity calls see only what the capture result starts.
        shadowOf(cam).clearNextStartedActivities();
    }

    /**
     * Sets a static field by reflection; the null target works because the field is static.
     */
    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void photoOpensEditScreenWithIt() throws Exception {
        // Plays the camera app: writes a real JPEG through the output Uri it was given.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = TestUtil.jpeg(new File(cam.getCacheDir(), "shot.jpg"), 64, 48);
        try (OutputStream out = cam.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // The result carries no data intent, so the photo can only come from what was written to
        // the output Uri.
        shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(cam.isFinishing());

        Intent edit = shadowOf(cam).getNextStartedActivity();
        assertEquals(SelectedImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(CameraActivity.class.getName(), edit.getStringExtra(Constant.selectImg));
        String path = edit.getStringExtra("Capture_Image");
        // Equal lengths show the written photo reached the path passed as "Capture_Image".
        assertEquals(photo.length(), new File(path).length());

        // an image from an earlier gallery visit does not come back with the photo
        ArrayList<SelectedImage> earlier = new ArrayList<>();
        earlier.add(new SelectedImage(0, "old.jpg", TestUtil.jpeg(new File(cam.getCacheDir(), "old.jpg"), 32, 32).getPath()));
        // Puts an image from an earlier gallery visit into the static imageuri list, so the count
        // check below proves it is not shown again.
        reset(SelectedImageActivity.class, "imageuri", earlier);
        SelectedImageActivity screen = Robolectric.buildActivity(SelectedImageActivity.class, edit).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.images_sample1);
        // Items load asynchronously, so the test waits for the first row before counting.
        TestUtil.waitFor(() -> grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The row reports the photo's 64x48 pixel size.
        assertEquals("64x48", ((TextView) grid.getChildAt(0).findViewById(R.id.img_pixel)).getText().toString());
    }

    @Test
    public void cancelledCaptureOpensNothing() {
        // A cancelled capture starts nothing and still finishes CameraActivity.
        shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cam).getNextStartedActivity());
        assertTrue(cam.isFinishing());
    }
}
