// Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds: initialize does nothing, makes no network
// call and shows no ad, so the listener is never called.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }
}
