// Stand-in for com.virani.socialshare.ViraniShare (a library that is not served here), written
// from this app's callers: shares an image file to any app or to one app, or opens that app's
// store page when it is not installed.
package com.virani.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ViraniShare {

    public static void shareImage(Activity activity, String path) {
        share(activity, path, null);
    }

    public static void shareImageToFacebook(Activity activity, String path) {
        share(activity, path, "com.facebook.katana");
    }

    public static void shareImageToInstagram(Activity activity, String path) {
        share(activity, path, "com.instagram.android");
    }

    public static void shareImageToWhatsaApp(Activity activity, String path) {
        share(activity, path, "com.whatsapp");
    }

    /**
     * ACTION_SEND of the image; with a package, only to that app, or its store page when it is
     * not installed.
     */
    private static void share(Activity activity, String path, String packageName) {
        if (packageName != null) {
            try {
                activity.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ViraniConstant.rateApp(activity, packageName);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
