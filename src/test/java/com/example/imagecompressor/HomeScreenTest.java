/*
 * Robolectric test that starts MainActivity and clicks each home button in turn, checking the
 * activity or intent each one starts, including the rate, more-apps and share links built from
 * Constant.
 */
package com.example.imagecompressor;

import android.content.Intent;

import com.example.imagecompressor.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: MainActivity starts and each button opens what it should. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void buttonsOpenTheirScreensAndLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records started intents in order, and each getNextStartedActivity call takes
        // the next one, so every click is checked against its own intent.
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.takeImage).performClick();
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Rate and more-apps open Constant.applink and Constant.morelink with ACTION_VIEW.
        main.findViewById(R.id.rate).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Constant.applink, rate.getDataString());

        main.findViewById(R.id.moreApp).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Constant.morelink, more.getDataString());

        // Share sends plain text made of a fixed phrase followed by Constant.applink.
        main.findViewById(R.id.shareApp).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out my app at:" + Constant.applink, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
