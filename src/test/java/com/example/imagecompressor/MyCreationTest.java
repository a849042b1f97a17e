/*
 * Robolectric tests of the My Creations screen, opened through the intent the home screen's
 * creation button sends. saved() writes three JPEGs into the folder Constant.movePath returns,
 * with modification times out of name order. The tests then check the grid's order, size and
 * dimension labels and thumbnails, the empty-folder toast, the share dialog's intents and delete
 * with confirmation. Native graphics and a fixed screen size give a measured grid with real rows.
 */
package com.example.imagecompressor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.imagecompressor.imagePicker.File_Size;
import com.example.imagecompressor.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Creations: list (newest first), empty folder, share and delete, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCreationTest {

    /** Three saved images, newest first: 320x240, 200x300, 640x480 (names and times out of order). */
    private File[] saved() throws Exception {
        File dir = Constant.movePath(RuntimeEnvironment.getApplication());
        // Names b, c, a against times newest to oldest show the sort goes by time: file i is i
        // minutes older, so b is newest and a is two minutes older.
        File[] files = {TestUtil.jpeg(new File(dir, "b.jpg"), 320, 240),
                TestUtil.jpeg(new File(dir, "c.jpg"), 200, 300), TestUtil.jpeg(new File(dir, "a.jpg"), 640, 480)};
        for (int i = 0; i < 3; i++) {
            files[i].setLastModified(1_600_000_000_000L - i * 60_000L);
        }
        return files;
    }

    /** Opens My Creations as the home screen's creation button does. */
    private MyCreationActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.creation).performClick();
        // Uses the intent the button really started, so any extras it carries reach the screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedImagesNewestFirstWithSizeDimensionAndThumbnail() throws Exception {
        File[] files = saved();
        String[] wh = {"320x240", "200x300", "640x480"};
        final GridView grid = open().findViewById(R.id.grid_view);
        TestUtil.idle();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            final View cell = grid.getChildAt(i);
            // The size label must match File_Size.getFileSize for the file's byte length.
            assertEquals(File_Size.getFileSize(files[i].length()), text(cell, R.id.text));
            assertEquals(wh[i], text(cell, R.id.height_width));
            // Thumbnails load asynchronously, so each cell is waited on.
            TestUtil.waitFor(() -> ((ImageView) cell.findViewById(R.id.image)).getDrawable() != null);
        }
        // a long press on a thumbnail leaves the list as it is
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent with no UP, and two idle seconds pass the long-press timeout,
        // so this works as a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void emptyOrUnreadableFolderToastsAndGoesBack() throws Exception {
        // No file has been saved, so the screen toasts and finishes.
        MyCreationActivity activity = open();
        assertEquals("Gallery is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // a file where the folder should be: nothing can be listed
        File dir = Constant.movePath(RuntimeEnvironment.getApplication());
        // Replaces the folder with a plain file of the same name, so listing it gives no files;
        // both steps must succeed for the check to mean anything.
        assertTrue(dir.delete() && dir.createNewFile());
        // Cleared so the toast checked next comes from the second open.
        ShadowToast.reset();
        activity = open();
        assertEquals("Gallery is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareDialogHandsTheTappedRowsImageOn() throws Exception {
        TestUtil.forgetFileProviderRoots();
        File[] files = saved();
        MyCreationActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        GridView grid = activity.findViewById(R.id.grid_view);
        TestUtil.idle();
        // Row 1: not the row bound last (the grid's measure binds row 0), so a bound-row field shows.
        grid.getChildAt(1).findViewById(R.id.imgShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestUtil.assertOneLine(dialog.getWindow().getDecorView());

        // Facebook is not installed, so its button opens the market page.
        dialog.findViewById(R.id.facebook).performClick();
        assertEquals("market://details?id=com.facebook.katana", shadow.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed, the same button sends the image directly to it.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        dialog.findViewById(R.id.facebook).performClick();
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        // The stream is files[1], the tapped row's file, passed as a file Uri.
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.snap).performClick();
        assertEquals("market://details?id=com.snapchat.android", shadow.getNextStartedActivity().getDataString());

        // More wraps a send intent in a chooser; its image goes as a FileProvider content Uri with
        // a read grant.
        dialog.findViewById(R.id.moreApp).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(FileProvider.getUriForFile(activity, "com.example.imagecompressor.provider", files[1]),
                more.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((more.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File[] files = saved();
        MyCreationActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);
        TestUtil.idle();

        // Cancel must leave the file on disk and all three rows.
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_confirm), text(dialog.getWindow().getDecorView(), R.id.text));
        dialog.findViewById(R.id.conformCancel).performClick();
        assertTrue(files[0].exists());
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // OK deletes the newest file, the grid drops to two rows and the former second row moves
        // to the top.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestUtil.idle();
        assertFalse(files[0].exists());
        assertEquals(2, grid.getChildCount());
        assertEquals(File_Size.getFileSize(files[1].length()), text(grid.getChildAt(0), R.id.text));
    }
}
