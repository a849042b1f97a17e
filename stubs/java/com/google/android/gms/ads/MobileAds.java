// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the SDK is not served here):
// initialize does nothing, makes no network call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
