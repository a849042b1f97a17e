/*
 * Robolectric tests of picking gallery images. A stub provider registered under the "media"
 * authority stands in for the media store and returns three JPEGs in two albums. The tests open
 * ImagePickerActivity with the intent MainActivity or ImagePicker.start sends, tap through albums
 * and images, and read the screen back as one text line. For a finished pick, the picker's result
 * goes back to MainActivity, which must open SelectedImageActivity with the chosen images.
 */
package com.example.imagecompressor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.galleryimagepicker.features.ImagePicker;
import com.example.imagecompressor.galleryimagepicker.features.ImagePickerActivity;
import com.example.imagecompressor.galleryimagepicker.model.Image;
import com.example.imagecompressor.imagePicker.SelectedImageActivity;
import com.example.imagecompressor.model.SelectedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Gallery: home singleImage -> picker (albums, then images) -> SelectedImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /** Plays the device's media store: rows of _id, _display_name, _data, bucket_display_name. */
    public static class Media extends ContentProvider {
        /**
         * Static so setUp can fill it before Robolectric creates the provider.
         */
        static List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "bucket_display_name"});
            // Only the external images Uri gets the rows; any other Uri gets an empty cursor with
            // the same columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /**
         * The rest of the provider is unused by the picker and returns empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity main;
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        // Real JPEGs of distinct sizes, so the edit screen's pixel labels tell them apart.
        a = TestUtil.jpeg(new File(dir, "a.jpg"), 60, 40).getPath();
        b = TestUtil.jpeg(new File(dir, "b.jpg"), 50, 70).getPath();
        c = TestUtil.jpeg(new File(dir, "c.jpg"), 30, 30).getPath();
        // a and b are in album Camera and c is in Other, giving the counts Camera (2), Other (1).
        Media.rows = Arrays.asList(new Object[]{1, "a.jpg", a, "Camera"}, new Object[]{2, "b.jpg", b, "Camera"},
                new Object[]{3, "c.jpg", c, "Other"});
        // Registers the stub under "media", the MediaStore authority, so queries on MediaStore
        // Uris reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Granted so the picker can load images from storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the picker with the intent start() sent and waits for its albums or images. */
    private ImagePickerActivity open(IntentForResult sent) throws Exception {
        // 553 is the request code the picker start sends.
        assertEquals(553, sent.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, sent.intent).setup().get();
        final RecyclerView rv = picker.findViewById(R.id.rvPicker);
        // Albums and images load asynchronously, so the test waits until the list has an adapter
        // and rows.
        TestUtil.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return picker;
    }

    /** Title and the names shown in the grid, e.g. "Album: Camera (2), Other (1)". */
    private static String shown(Activity picker) throws Exception {
        // Lets pending layout finish so every position has a bound view holder below.
        TestUtil.idle();
        RecyclerView rv = picker.findViewById(R.id.rvPicker);
        StringBuilder text = new StringBuilder(((TextView) picker.findViewById(R.id.txtPickerTitle)).getText() + ":");
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            text.append(i > 0 ? ", " : " ").append(((TextView) item.findViewById(R.id.txtPickerName)).getText());
            // A visible check mark adds " *", so selected items show as e.g. "b.jpg *".
            if (item.findViewById(R.id.txtPickerCheck).getVisibility() == View.VISIBLE) text.append(" *");
        }
        return text.toString();
    }

    private static void tap(Activity picker, int position) {
        // Runs pending layout first, because a position with no bound holder gives null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(R.id.rvPicker)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickTwoImagesOpensEditScreenWithBoth() throws Exception {
        main.findViewById(R.id.singleImage).performClick();
        IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = open(sent);
        assertEquals("Album: Camera (2), Other (1)", shown(picker));
        // Opens Camera, selects a, selects b, then deselects a, leaving only b marked.
        tap(picker, 0);
        tap(picker, 0);
        tap(picker, 1);
        tap(picker, 0);
        assertEquals("Tap to select: a.jpg, b.jpg *", shown(picker));
        // Selecting a again marks both, now in the order b then a.
        tap(picker, 0);
        assertEquals("Tap to select: a.jpg *, b.jpg *", shown(picker));
        picker.findViewById(R.id.txtPickerDone).performClick();

        // Hands the picker's own result code and intent back to MainActivity as Android would.
        shadowOf(main).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectedImageActivity.class.getName(), edit.getComponent().getClassName());
        List<SelectedImage> images = (List<SelectedImage>) edit.getSerializableExtra("Gallary_Image");
        // The images arrive in selection order, b before a.
        assertEquals(Arrays.asList(b, a), Arrays.asList(images.get(0).getPath(), images.get(1).getPath()));

        SelectedImageActivity screen = Robolectric.buildActivity(SelectedImageActivity.class, edit).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.images_sample1);
        TestUtil.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 shows b's 50x70 and position 1 shows a's 60x40.
        assertEquals("50x70", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_pixel)).getText().toString());
        assertEquals("60x40", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_pixel)).getText().toString());
    }

    @Test
    public void albumShowsOnlyItsImagesAndExcludedImageIsLeftOut() throws Exception {
        // Excluding a, the first row, takes it out of Camera's count.
        ImagePicker.create(main).folderMode(true).multi().toolbarFolderTitle("Album").toolbarImageTitle("Tap to select")
                .exclude(Arrays.asList(new Image(1, "a.jpg", a))).start();
        ImagePickerActivity picker = open(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("Album: Camera (1), Other (1)", shown(picker));
        tap(picker, 1);
        assertEquals("Tap to select: c.jpg", shown(picker));
        // Back inside an album returns to the album list without closing the picker.
        picker.findViewById(R.id.ivPickerBack).performClick();
        assertEquals("Album: Camera (1), Other (1)", shown(picker));
        tap(picker, 0);
        assertEquals("Tap to select: b.jpg", shown(picker));
    }

    @Test
    public void cancelledPickerLeavesHomeScreen() throws Exception {
        main.findViewById(R.id.singleImage).performClick();
        IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = open(sent);
        // Back on the album list closes the picker with RESULT_CANCELED.
        picker.findViewById(R.id.ivPickerBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Cleared so the null check sees only what the cancelled result starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
