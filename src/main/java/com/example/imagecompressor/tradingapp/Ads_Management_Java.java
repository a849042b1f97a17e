/*
 * Static helpers that build Google Mobile Ads views or interstitials on demand for a given
 * activity, plus a Unity Ads listener that only writes each callback to the log. Each call creates
 * a new ad object and a new request; nothing is kept between calls, so calling a helper twice adds
 * or loads a second ad.
 */
package com.example.imagecompressor.tradingapp;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.example.imagecompressor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Shows the Google banner, fullscreen and native ads, and listens to Unity Ads.
 */
public class Ads_Management_Java {
    private static final String TAG = "Ads_Management";
    // Google's test ad unit ids
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String fullscreenId = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Every callback only logs under TAG at error level; no ad state changes here.
     */
    public static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e(TAG, "onUnityAdsReady: " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e(TAG, "onUnityAdsStart: " + placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.e(TAG, "onUnityAdsFinish: " + placementId + " " + finishState);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.e(TAG, "onUnityAdsError: " + unityAdsError + " " + message);
        }
    }

    /**
     * A medium-rectangle banner in the screen's banner_container; nothing when the screen has none.
     */
    public static void showGoogleRectengleBannerAds(Activity activity) {
        // Looked up in the activity's current layout, so call this after setContentView.
        FrameLayout frameLayout = activity.findViewById(R.id.banner_container);
        if (frameLayout == null) return;
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(bannerId);
        // The ad view is added to the container before the request is sent.
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showFullscreen(Activity activity) {
        // The interstitial is shown from onAdLoaded, so it appears as soon as loading finishes; if
        // loading fails nothing is shown.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(fullscreenId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A full-width ad of the given height (dp) in frame; nothing when frame is null.
     */
    public static void loadGoogleNativeAds(Activity activity, FrameLayout frame, int height) {
        if (frame == null) return;
        AdView adView = new AdView(activity);
        // FULL_WIDTH matches the container's width; height is in dp, so 250 gives a full-width
        // slot 250 dp tall.
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, height));
        // Reuses the banner unit id rather than a separate one.
        adView.setAdUnitId(bannerId);
        frame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
