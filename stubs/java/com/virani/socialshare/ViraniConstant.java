// Stand-in for com.virani.socialshare.ViraniConstant (a library that is not served here), written
// from this app's callers: connectivity check, random index, store page of an app.
package com.virani.socialshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Random;

public class ViraniConstant {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A random index from 0 to n - 1.
     */
    public static int getRandomNumber(int n) {
        return new Random().nextInt(n);
    }

    /**
     * Opens the store page of appId in the store app, or its web page when no store app answers.
     */
    public static void rateApp(Activity activity, String appId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}
