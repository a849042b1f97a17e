/*
 * Robolectric tests of the ad flows around the home and edit screens. Most tests start a local ad
 * server on port 18765 from stubs/adserver/data or an empty folder, start MainActivity, wait for
 * its background config fetch and then check the dialogs and intents that result.
 * AppUtils.appManageArrayList is static shared state: it is reset before each test, and one test
 * fills it by hand to stand for a fetched config. Dialogs are found through ShadowDialog and
 * started activities through the activity shadows, which hand out recorded intents in order.
 */
package com.example.imagecompressor;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.imagePicker.SelectedImageActivity;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.tradingapp.AppManage;
import com.example.imagecompressor.tradingapp.AppUtils;
import com.example.imagecompressor.tradingapp.Flags;
import com.example.imagecompressor.tradingapp.Show_rate;
import com.example.imagecompressor.tradingapp.TradingAppActivity;
import com.example.imagecompressor.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads: popup ad from the ad server, trending apps, exit dialog, rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Supplies an empty data folder for the server and a place for the test JPEG; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() {
        // The static list survives between tests in the same JVM, so a config left by one test
        // would change what the next one shows.
        AppUtils.appManageArrayList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without delay and frees port 18765 for the next test's server;
        // tests without a server leave it null.
        if (server != null) server.stop(0);
    }

    /** Starts the home screen and waits until its config fetch (an AsyncTask) and onPostExecute ran. */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFetch();
        return main;
    }

    /** Waits until the config fetch (an AsyncTask) and its onPostExecute ran. */
    private static void awaitFetch() throws Exception {
        // AsyncTask.SERIAL_EXECUTOR runs queued tasks one at a time in order, so a countdown
        // queued now can only run once the fetch's background work has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // runs after the fetch task
        // Fails the test instead of hanging if the fetch does not finish within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper, and Robolectric runs it only when the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertStorePage(String appId, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is the failure message, so a wrong store link shows in the report.
        assertTrue(intent.getDataString(), intent.getDataString().contains("id=" + appId));
    }

    @Test
    public void popupAdFromServerOpensItsStorePage() throws Exception {
        // Started before the activity so the config fetch it triggers finds a server on this port.
        server = AdServer.start(18765, new File("stubs/adserver/data"));
        MainActivity main = startMain();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = text(dialog.getWindow().getDecorView(), R.id.txtTitle);
        // The served popup is one of two apps; only Photo Frames shows No Thanks, e.g. "Collage
        // Maker" expects btnNoThanks GONE and store id com.example.collagemaker.
        boolean frames = title.equals("Photo Frames");
        assertTrue(title, frames || title.equals("Collage Maker"));
        assertEquals(frames ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.btnNoThanks).getVisibility());

        // Free opens the advertised app's store page and must also dismiss the popup.
        dialog.findViewById(R.id.btnFree).performClick();
        assertStorePage(frames ? "com.example.photoframes" : "com.example.collagemaker", shadowOf(main).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupAdIsNotShownOnAScreenLeftWhileTheConfigLoads() throws Exception {
        server = AdServer.start(18765, new File("stubs/adserver/data"));
        // the fetch waits behind this gate until the screen was left (or rotated)
        CountDownLatch left = new CountDownLatch(1);
        // Queued on the serial executor before the activity exists, so the fetch MainActivity
        // queues waits behind this blocking task.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // Runnable cannot throw checked exceptions, so an interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        // Runs the full lifecycle to destroy while the fetch is still held back.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        left.countDown();
        awaitFetch();

        // The config is still stored as one entry even though the screen is gone, yet no popup may
        // be shown on the destroyed activity.
        assertEquals(1, AppUtils.appManageArrayList.size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownAppIdShowsNoDialog() throws Exception {
        // An empty data folder gives the server nothing to serve for the app.
        server = AdServer.start(18765, tmp.newFolder());
        ArrayList<AppManage> before = AppUtils.appManageArrayList;
        MainActivity main = startMain();

        // The fetch still records AppUtils.google under the AppUtils.type key in the "virani_pref"
        // preferences.
        assertEquals(AppUtils.google, main.getSharedPreferences("virani_pref", 0).getString(AppUtils.type, null));
        // The list must be the very same object, so the failed fetch did not replace it.
        assertSame(before, AppUtils.appManageArrayList);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithTrendingAppsListsThem() throws Exception {
        server = AdServer.start(18765, new File("stubs/adserver/data"));
        MainActivity main = startMain();

        // With a config loaded, back opens the trending apps screen instead of closing.
        main.onBackPressed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TradingAppActivity.class.getName(), intent.getComponent().getClassName());
        TradingAppActivity trading = Robolectric.buildActivity(TradingAppActivity.class, intent).setup().get();
        RecyclerView list = trading.findViewById(R.id.rvTrendingApps);
        // The stub data holds two trending apps, listed in this order.
        assertEquals(2, list.getChildCount());
        assertEquals("Video Editor", text(list.getChildAt(0), R.id.txtAppName));
        assertEquals("Sticker Maker", text(list.getChildAt(1), R.id.txtAppName));

        list.getChildAt(0).performClick();
        assertStorePage("com.example.videoeditor", shadowOf(trading).getNextStartedActivity());

        // Exit asks for confirmation; closeapp must finish the trending screen and the home screen
        // under it.
        trading.findViewById(R.id.btnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeapp).performClick();
        assertTrue(trading.isFinishing());
        assertTrue(main.isFinishing());
    }

    /**
     * A fixed screen size and native graphics give real measured layouts, which the one-line check
     * on the exit dialog needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backWithoutConfigShowsExitDialog() throws Exception {
        // No server is started, so there is no config and no popup.
        MainActivity main = startMain();
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        TestUtil.assertOneLine(exit.getWindow().getDecorView());
        // Rate opens the store page of this app's own package.
        exit.findViewById(R.id.btnRate).performClick();
        assertStorePage(main.getPackageName(), shadowOf(main).getNextStartedActivity());

        exit.findViewById(R.id.btnContinue).performClick();
        // The dismissal is checked only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        // The same dialog as before means Continue created no new dialog, and no activity was
        // started or finished.
        assertSame(exit, ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second back press must still offer the exit dialog, and closeapp then finishes the
        // home screen.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeapp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogShowsUntilRated() throws Exception {
        // Builds by hand a config whose show_rate flag is 1, as if the server had sent it, and
        // adds it to the shared list.
        Show_rate rate = new Show_rate();
        rate.setValue(1);
        Flags flags = new Flags();
        flags.setShow_rate(rate);
        AppManage config = new AppManage();
        config.setFlags(flags);
        AppUtils.appManageArrayList.add(config);

        SelectedImageActivity edit = openEditScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The five-star button opens this app's store page and closes the dialog.
        dialog.findViewById(R.id.btn5StareRate).performClick();
        assertStorePage(edit.getPackageName(), shadowOf(edit).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        // Opening the edit screen again after rating must create no new rate dialog, so the latest
        // dialog is still the first one.
        openEditScreen();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** SelectedImageActivity with the intent MainActivity sends for one picked image. */
    private SelectedImageActivity openEditScreen() throws Exception {
        // A real 40x30 JPEG, so the edit screen has an image to decode.
        File jpeg = TestUtil.jpeg(new File(tmp.getRoot(), "a.jpg"), 40, 30);
        ArrayList<SelectedImage> images = new ArrayList<>();
        images.add(new SelectedImage(1, "a.jpg", jpeg.getPath()));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectedImageActivity.class);
        // These extras mirror the intent MainActivity sends for an album pick.
        i.putExtra("Images", "Album");
        i.putExtra(Constant.selectImg, MainActivity.class.getName());
        i.putExtra("Gallary_Image", images);
        return Robolectric.buildActivity(SelectedImageActivity.class, i).setup().get();
    }
}
