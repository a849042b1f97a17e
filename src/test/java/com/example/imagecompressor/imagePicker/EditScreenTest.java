/*
 * Drives the image edit screen under Robolectric with native graphics, so bitmaps are really
 * encoded and decoded. Each test writes noisy JPEGs through TestUtil and opens
 * SelectedImageActivity with the intent that open builds. It then clicks a toolbar button to raise
 * the compress or resize dialog and clicks that dialog's compress button. run then waits for the
 * success toast before the test inspects the temp folder and the grid cells. The screen and the
 * tests share static state (imageuri, Constant.cropBitmap, AppUtils.appManageArrayList), so reset
 * clears it before every test. Crop tests start CropActivity from the request that a cell click
 * recorded and hand its result back with receiveResult.
 */
package com.example.imagecompressor.imagePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.MainActivity;
import com.example.imagecompressor.MyCreationActivity;
import com.example.imagecompressor.R;
import com.example.imagecompressor.TestUtil;
import com.example.imagecompressor.crop.CropActivity;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.tradingapp.AppUtils;
import com.example.imagecompressor.utils.Constant;
import com.example.imagecompressor.utils.ImageResizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.example.imagecompressor.imagePicker.SelectedImageActivity.imageuri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit screen: SelectedImageActivity opened as MainActivity opens it, driven by its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {

    /**
     * The only signal that a compress or resize run has finished; run and the older-screen test
     * both wait until this toast appears.
     */
    private static final String DONE = "Images Compressed Successfully";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // Without this, FileProvider.getUriForFile in the share test would resolve against a files
        // folder from an earlier test.
        TestUtil.forgetFileProviderRoots();
        // imageuri is static on the activity, so entries from an earlier test would otherwise
        // still be there when the next screen opens.
        imageuri = new ArrayList<>();
        Constant.cropBitmap = null;
        AppUtils.appManageArrayList.clear();
    }

    @Test
    public void compressAtFiftyPercentWritesSmallerImagesAndEachCellShowsItsOwnResult() throws Exception {
        // the first image is over 1 MB, so its reduction needs the MB * 1024 reckoning
        SelectedImageActivity a = open(1200, 900, 300, 500);
        // Noisy 1200x900 pixels at JPEG quality 100 are what push the first source past 1 MB; this
        // guards that premise, so the test really covers the large-file path.
        assertTrue(new File(imageuri.get(0).getPath()).length() > 1024 * 1024);
        AlertDialog d = dialog(a, R.id.iv_compress);
        ((SeekBar) d.findViewById(R.id.percentagebar)).setProgress(50);
        run(d);

        // The empty set counts every file in the temp folder as output of this run.
        List<File> out = written(Constant.CreateTempPath(ctx), new HashSet<String>());
        assertEquals(2, out.size());
        List<View> cells = cells(a);
        for (int i = 0; i < 2; i++) {
            File src = new File(imageuri.get(i).getPath());
            File res = result(cells.get(i), src, out);
            // Compress keeps the source dimensions; only resize changes them.
            assertEquals(bounds(src), bounds(res));
            // At progress 50 each output must be under half its source size, which only works
            // because the noisy sources compress poorly at quality 100.
            assertTrue(res.length() < src.length() / 2);
            // The cell's pixel label shows the source dimensions, compared without regard to
            // letter case.
            assertTrue(bounds(src).equalsIgnoreCase(text(cells.get(i), R.id.img_pixel)));
        }
        // The save row appears only after a successful run; the unreadable-image test expects it
        // to stay GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llsave).getVisibility());
    }

    @Test
    public void resizeWritesExactSizeAndRefusesEmptyOrOutOfRangeValues() throws Exception {
        SelectedImageActivity a = open(640, 480, 300, 500);
        File temp = Constant.CreateTempPath(ctx);
        // Each row is width text, height text and the expected toast. 7000 is above 6600 and 0 is
        // below 1. 99999999999 is beyond int range, yet the test still expects the range message
        // rather than a crash.
        String[][] refused = {{"", "150", "value is empty"}, {"200", "", "value is empty"},
                {"7000", "150", "value is between 1 to 6600"}, {"200", "0", "value is between 1 to 6600"},
                {"99999999999", "150", "value is between 1 to 6600"}};
        for (String[] r : refused) {
            // Cleared so the latest toast can only come from this attempt.
            ShadowToast.reset();
            pixels(dialog(a, R.id.iv_resize), r[0], r[1]).findViewById(R.id.compress).performClick();
            // Gives any background task time to run, so a write that happened despite the toast
            // would show up in the empty-folder check.
            TestUtil.idle();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, temp.listFiles().length);
        }
        run(pixels(dialog(a, R.id.iv_resize), "200", "150"));
        List<File> out = written(temp, new HashSet<String>());
        assertEquals(2, out.size());
        List<View> cells = cells(a);
        for (int i = 0; i < 2; i++) {
            // Both sources, 640x480 and 300x500, come out exactly 200x150, so resize stretches to
            // the typed size instead of fitting the aspect ratio.
            assertEquals("200x150", bounds(result(cells.get(i), new File(imageuri.get(i).getPath()), out)));
            assertEquals("200x150", text(cells.get(i), R.id.img_pixel));
        }

        // the upper bound itself is accepted; a new run replaces the earlier results
        run(pixels(dialog(a, R.id.iv_resize), "6600", "1"));
        // Two files after the second run shows the earlier 200x150 results were removed, not kept
        // alongside the new ones.
        assertEquals(2, temp.list().length);
        // A 6600x1 output proves both the upper bound 6600 and the lower bound 1 are accepted.
        for (File f : temp.listFiles()) assertEquals("6600x1", bounds(f));
    }

    @Test
    public void aspectLockMakesHeightFollowTypedWidth() throws Exception {
        // A 4:3 source, so a locked aspect maps width 200 to height 200 * 480 / 640 = 150.
        SelectedImageActivity a = open(640, 480);
        AlertDialog d = dialog(a, R.id.iv_resize);
        // radio2 switches the dialog to pixel input and check turns the aspect lock on; the fields
        // are typed only after both clicks.
        d.findViewById(R.id.radio2).performClick();
        d.findViewById(R.id.check).performClick();
        EditText width = d.findViewById(R.id.firstpixel);
        // The width field is focused before typing, as a user would do; the assertion fails if it
        // cannot take focus.
        assertTrue(width.requestFocus());
        width.setText("200");
        assertEquals("150", ((EditText) d.findViewById(R.id.secondpixel)).getText().toString());
    }

    @Test
    public void outputFormatChoiceSetsTheWrittenFormat() throws Exception {
        SelectedImageActivity a = open(120, 90);
        File temp = Constant.CreateTempPath(ctx);
        // a new dialog shows Default and writes JPEG; Default can be picked again after another
        Object[][] runs = {{new int[]{R.id.png_rb}, false, "image/png"}, {new int[0], false, "image/jpeg"},
                {new int[]{R.id.webp_rb}, true, "image/webp"}, {new int[]{R.id.jpg_rb}, true, "image/jpeg"},
                {new int[]{R.id.png_rb, R.id.default_unselected}, false, "image/jpeg"}};
        for (Object[] r : runs) {
            AlertDialog d = dialog(a, R.id.iv_resize);
            for (int id : (int[]) r[0]) d.findViewById(id).performClick();
            // Rows marked true go through pixel mode, so the format is checked in both modes.
            run((Boolean) r[1] ? pixels(d, "60", "45") : d);
            List<File> out = written(temp, new HashSet<String>());
            // Exactly one file each time means every run replaces the output of the run before it.
            assertEquals(1, out.size());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the header, which is enough for outMimeType without decoding pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.get(0).getPath(), o);
            assertEquals(r[2], o.outMimeType);
        }
    }

    @Test
    public void cropOneToOneReplacesTheEntryAndBackingOutKeepsIt() throws Exception {
        SelectedImageActivity a = open(640, 480, 300, 500);
        // Kept so the test can later prove that cropping cell 0 leaves the other entry untouched.
        String other = imageuri.get(1).getPath();
        // Compressing first makes both result overlays visible, so the next checks can show that
        // only the tapped cell's overlay is hidden.
        run(dialog(a, R.id.iv_compress));
        Intent request = cropRequest(a, 0);
        // the tapped cell's overlay is hidden, not another cell's
        assertEquals(View.GONE, cells(a).get(0).findViewById(R.id.llProgress).getVisibility());
        assertEquals(View.VISIBLE, cells(a).get(1).findViewById(R.id.llProgress).getVisibility());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        RecyclerView ratios = crop.findViewById(R.id.my_recycler_view);
        // The RecyclerView binds its rows only once laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        layout(crop);
        int white = crop.getResources().getColor(R.color.white);
        // Before any tap, the first ratio row has white text.
        assertEquals(white, ((TextView) ratios.getChildAt(0).findViewById(R.id.txtTitle)).getCurrentTextColor());
        // Adapter position 3 is the 1:1 ratio, as the next assertion confirms.
        View row = ratios.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("1:1", text(row, R.id.txtTitle));
        row.performClick();
        layout(crop);
        // The holder is fetched again after the relayout, because the click may have rebound the
        // rows.
        row = ratios.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(crop.getResources().getColor(R.color.purple), ((TextView) row.findViewById(R.id.txtTitle)).getCurrentTextColor());
        crop.findViewById(R.id.btnSave).performClick();
        assertTrue(crop.isFinishing());
        // Robolectric does not route the crop result back by itself; this delivers it to the edit
        // screen with the original request.
        shadowOf(a).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String cropped = imageuri.get(0).getPath();
        String square = bounds(new File(cropped));
        // A 1:1 crop gives equal width and height, whatever the source's 640x480 shape.
        assertEquals(square.split("x")[0], square.split("x")[1]);
        assertEquals(other, imageuri.get(1).getPath());
        List<View> cells = cells(a);
        assertEquals(square, text(cells.get(0), R.id.img_pixel));
        // After a crop no cell shows the earlier compress result overlay.
        for (View cell : cells) assertEquals(View.GONE, cell.findViewById(R.id.llProgress).getVisibility());

        request = cropRequest(a, 0);
        crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        crop.findViewById(R.id.btnBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(a).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Backing out returns RESULT_CANCELED, and the entry keeps the cropped path instead of
        // reverting.
        assertEquals(cropped, imageuri.get(0).getPath());

        // compress now works on the cropped image, though the dialog was opened before the crop
        File temp = Constant.CreateTempPath(ctx);
        // Names present before this run are excluded, so only the new outputs are compared.
        Set<String> before = new HashSet<>(Arrays.asList(temp.list()));
        run(dialog(a, R.id.iv_compress));
        List<File> out = written(temp, before);
        // written sorts by path, so this relies on output names sorting in image order; the first
        // output must have the cropped square size, not 640x480.
        assertEquals(square, bounds(out.get(0)));
        assertEquals("300x500", bounds(out.get(1)));
    }

    @Test
    public void removeKeepsTheOtherImageAndRefusesTheLast() throws Exception {
        SelectedImageActivity a = open(640, 480, 300, 500);
        String keep = imageuri.get(1).getPath();
        // the dialog opened once before the removal must not keep the removed image for compress
        dialog(a, R.id.iv_compress).findViewById(R.id.cancel).performClick();
        cells(a).get(0).findViewById(R.id.closeView).performClick();
        List<View> cells = cells(a);
        assertEquals(1, cells.size());
        assertEquals(keep, imageuri.get(0).getPath());
        assertEquals("300x500", text(cells.get(0), R.id.img_pixel));

        // With one image left, the remove button only shows a toast and keeps the cell.
        cells.get(0).findViewById(R.id.closeView).performClick();
        assertEquals("Add Another Image Then Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cells(a).size());

        run(dialog(a, R.id.iv_compress));
        List<File> out = written(Constant.CreateTempPath(ctx), new HashSet<String>());
        assertEquals(1, out.size());
        // Compress handles only the remaining 300x500 image.
        assertEquals("300x500", bounds(out.get(0)));
    }

    @Test
    public void saveAndShareHandOnJustTheCurrentResults() throws Exception {
        File temp = Constant.CreateTempPath(ctx);
        // A leftover file placed before the screen opens must be gone afterwards, as the next line
        // checks.
        File stale = TestUtil.jpeg(new File(temp, "earlier.jpg"), 10, 10);
        SelectedImageActivity a = open(640, 480, 300, 500);
        assertFalse(stale.exists());
        // Two runs from the resize dialog at 50 and then 80 percent. Only the second run's two
        // outputs may remain, and those are what save and share must hand on.
        for (int progress : new int[]{50, 80}) {
            AlertDialog d = dialog(a, R.id.iv_resize);
            ((SeekBar) d.findViewById(R.id.percentagebar)).setProgress(progress);
            run(d);
        }
        List<File> out = written(temp, new HashSet<String>());
        assertEquals(2, out.size());
        List<View> cells = cells(a);
        Set<String> results = new HashSet<>();
        for (int i = 0; i < 2; i++) results.add(result(cells.get(i), new File(imageuri.get(i).getPath()), out).getName());

        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.iv_save).performClick();
        // Save finishes in the background, so the test polls until MyCreationActivity has been
        // started.
        TestUtil.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        Set<String> saved = new HashSet<>();
        // Each saved file must match its temp counterpart in length, and the saved set must equal
        // the current results.
        for (File f : Constant.movePath(ctx).listFiles()) {
            assertEquals(new File(temp, f.getName()).length(), f.length());
            saved.add(f.getName());
        }
        assertEquals(results, saved);

        a.findViewById(R.id.iv_share).performClick();
        // Unlike save, share starts its activity without waiting on background work.
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Set<Uri> shared = new HashSet<>(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(2, shared.size());
        for (String name : results) {
            // Each result is shared as the FileProvider content Uri of its temp file, not as a raw
            // path.
            assertTrue(shared.contains(FileProvider.getUriForFile(ctx, "com.example.imagecompressor.provider", new File(temp, name))));
        }
        // The read grant lets the receiving app open those content Uris.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void unreadableImageIsReportedNotShownAsDone() throws Exception {
        SelectedImageActivity a = open(640, 480, 300, 500);
        File second = new File(imageuri.get(1).getPath());
        // the second image is first not decodable, then gone
        for (boolean gone : new boolean[]{false, true}) {
            AlertDialog d = dialog(a, R.id.iv_compress);
            if (gone) {
                assertTrue(second.delete());
            } else {
                try (FileOutputStream o = new FileOutputStream(second)) {
                    o.write("not an image".getBytes());
                }
            }
            ShadowToast.reset();
            d.findViewById(R.id.compress).performClick();
            // No success toast is expected, so the wait is for the progress dialog to close
            // instead.
            TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A null latest toast means neither the success message nor any other toast was shown.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.findViewById(R.id.llsave).getVisibility());
        }

        // Cropping the deleted image makes CropActivity show its error toast and finish with
        // RESULT_CANCELED.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest(a, 1)).setup().get();
        assertEquals("Image Could Not Be Opened", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void olderEditScreenShowsItsImagesAndEachCellsReduction() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            paths.add(TestUtil.jpeg(new File(ctx.getFilesDir(), "old/" + i + ".jpg"), 640, 480).getPath());
        }
        // This older screen takes plain path strings rather than SelectedImage objects.
        Intent intent = new Intent(ctx, GalarySelectedImage.class).putExtra("Images", "Album")
                .putStringArrayListExtra("Gallary_Image", paths);
        GalarySelectedImage a = Robolectric.buildActivity(GalarySelectedImage.class, intent).setup().get();
        assertEquals(2, cells(a).size());
        AlertDialog d = dialog(a, R.id.iv_compress);
        ((SeekBar) d.findViewById(R.id.percentagebar)).setProgress(50);
        d.findViewById(R.id.compress).performClick();
        // showedToast looks at every toast shown, not just the latest.
        TestUtil.waitFor(() -> ShadowToast.showedToast(DONE));
        assertTrue(GalarySelectedImage.percentage > 0);
        // The static percentage is the same value shown in every cell.
        for (View cell : cells(a)) assertEquals(GalarySelectedImage.percentage + "%", text(cell, R.id.compressPer1));
    }

    @Test
    public void imageResizerGivesExactSizeAndThrowsOnUnreadableFile() throws Exception {
        File src = TestUtil.jpeg(new File(ctx.getFilesDir(), "r.jpg"), 640, 480);
        // 123x77 is far from the source's 4:3 ratio, so an exact result shows the resizer applies
        // no aspect fitting.
        File out = ImageResizer.createResizedImage(ctx, null, Uri.parse(src.getPath()), 123, 77,
                Bitmap.CompressFormat.PNG, 100, 0, ctx.getCacheDir().getPath(), false);
        assertEquals("123x77", bounds(out));
        File bad = new File(ctx.getFilesDir(), "bad.jpg");
        try (FileOutputStream o = new FileOutputStream(bad)) {
            o.write("not an image".getBytes());
        }
        // Bytes that do not decode must raise IOException rather than produce a file.
        assertThrows(IOException.class, () -> ImageResizer.createResizedImage(ctx, null, Uri.parse(bad.getPath()),
                10, 10, Bitmap.CompressFormat.JPEG, 100, 0, ctx.getCacheDir().getPath(), true));
    }

    /** Opens the screen with the intent MainActivity sends, one test image per width/height pair. */
    private SelectedImageActivity open(int... wh) throws IOException {
        ArrayList<SelectedImage> images = new ArrayList<>();
        // The loop steps by 2 over width and height pairs; for example, open(640, 480, 300, 500)
        // writes src/0.jpg and src/2.jpg with ids 0 and 2.
        for (int i = 0; i < wh.length; i += 2) {
            File f = TestUtil.jpeg(new File(ctx.getFilesDir(), "src/" + i + ".jpg"), wh[i], wh[i + 1]);
            images.add(new SelectedImage(i, f.getName(), f.getPath()));
        }
        // Mirrors the extras MainActivity sends, including its class name under
        // Constant.selectImg.
        Intent intent = new Intent(ctx, SelectedImageActivity.class).putExtra("Images", "Album")
                .putExtra(Constant.selectImg, MainActivity.class.getName()).putExtra("Gallary_Image", images);
        return Robolectric.buildActivity(SelectedImageActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog(Activity a, int button) {
        a.findViewById(button).performClick();
        // Relies on the click showing the dialog synchronously, so the latest dialog is this one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog pixels(AlertDialog d, String w, String h) {
        // Switches the dialog to pixel input before the width and height fields are filled.
        d.findViewById(R.id.radio2).performClick();
        ((EditText) d.findViewById(R.id.firstpixel)).setText(w);
        ((EditText) d.findViewById(R.id.secondpixel)).setText(h);
        return d;
    }

    /** Clicks compress and waits for the task's success toast. */
    private static void run(AlertDialog d) throws Exception {
        // Without this reset, a DONE toast from an earlier run would end the wait at once.
        ShadowToast.reset();
        d.findViewById(R.id.compress).performClick();
        TestUtil.waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080x1920 measure gives the RecyclerView a real size, so it lays out and binds
        // its cells.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The grid's cells in adapter order. */
    private static List<View> cells(Activity a) {
        layout(a);
        RecyclerView grid = a.findViewById(R.id.images_sample1);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Assumes every cell fits on screen; a position that was not laid out gives a null
            // holder.
            cells.add(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        return cells;
    }

    private static Intent cropRequest(SelectedImageActivity a, int cell) {
        cells(a).get(cell).findViewById(R.id.cropView).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // 101 is the request code the screen uses for cropping; the path extra must be the tapped
        // entry's current path.
        assertEquals(101, started.requestCode);
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(imageuri.get(cell).getPath(), started.intent.getStringExtra("image-path"));
        return started.intent;
    }

    /** The output file a cell shows, after checking its overlay and its reduction against its own source. */
    private static File result(View cell, File src, List<File> out) {
        assertEquals(View.VISIBLE, cell.findViewById(R.id.llProgress).getVisibility());
        File res = null;
        // The cell is matched to the output whose formatted size equals its size label; if two
        // outputs format alike, the last one wins.
        for (File f : out) if (File_Size.getFileSize(f.length()).equals(text(cell, R.id.img_size))) res = f;
        assertNotNull(text(cell, R.id.img_size), res);
        // For example, a 1,000,000-byte source and a 400,000-byte result give a 60.0 reduction, so
        // a label of "60%" passes within the 2-point tolerance.
        double reduction = 100 - res.length() * 100.0 / src.length();
        String per = text(cell, R.id.compressPer1);
        assertEquals(per, reduction, Integer.parseInt(per.replace("%", "")), 2);
        return res;
    }

    /** Files in dir not named in before, oldest first. */
    private static List<File> written(File dir, Set<String> before) {
        List<File> out = new ArrayList<>();
        File[] files = dir.listFiles();
        // File sorting is by path name, so the order follows the file names.
        Arrays.sort(files);
        for (File f : files) if (!before.contains(f.getName())) out.add(f);
        return out;
    }

    private static String bounds(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        // A file that does not decode reports -1 for both sides, giving "-1x-1".
        return o.outWidth + "x" + o.outHeight;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
