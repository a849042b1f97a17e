/*
 * Home screen that, when online, starts BaseActivity's ad-data fetch, the Mobile Ads SDK and a
 * banner, then wires six image buttons to gallery, camera, creations, rate, share and more-apps
 * actions. The gallery button opens the image picker. Its result is copied into SelectedImage
 * objects and passed to SelectedImageActivity. Back press opens TradingAppActivity when the
 * fetched data holds trending apps, and otherwise calls exitApp.
 */
package com.example.imagecompressor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.example.imagecompressor.galleryimagepicker.features.ImagePicker;
import com.example.imagecompressor.galleryimagepicker.features.ReturnMode;
import com.example.imagecompressor.galleryimagepicker.model.Image;
import com.example.imagecompressor.imagePicker.SelectedImageActivity;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.tradingapp.Ads_Management_Java;
import com.example.imagecompressor.tradingapp.AppUtils;
import com.example.imagecompressor.tradingapp.TradingAppActivity;
import com.example.imagecompressor.utils.Constant;
import com.google.android.gms.ads.MobileAds;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    ImageView singleImage, takeImage, creation, shareApp, rate, moreApp;
    public static final String TAG = "Ads_Management";
    public ArrayList<Image> images;
    List<SelectedImage> path;
    /**
     * Only isExclude is initialised; isSingleMode and returnAfterCapture stay false because
     * nothing in this class sets them, so the picker runs in multi-select mode with
     * ReturnMode.NONE.
     */
    boolean isSingleMode, returnAfterCapture, isExclude = true;

    /**
     * Set in onCreate to the newest instance; getMainActivity returns null before any instance is
     * created.
     */
    public static MainActivity mainActivity;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        // When offline, no fetch starts, so appManageArrayList keeps any earlier value or stays
        // null, and back press falls through to exitApp.
        if (ViraniConstant.isConnected(this)) {
            getAppManageData();
            MobileAds.initialize(this);
            Ads_Management_Java.showGoogleRectengleBannerAds(this);
        }
        // Init must run before onclick, because the listeners are attached to the views it looks
        // up.
        Init();
        onclick();

    }

    private void Init() {
        singleImage = findViewById(R.id.singleImage);
        takeImage = findViewById(R.id.takeImage);
        creation = findViewById(R.id.creation);
        shareApp = findViewById(R.id.shareApp);
        rate = findViewById(R.id.rate);
        moreApp = findViewById(R.id.moreApp);
    }

    private void onclick() {

        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();
            }
        });

        takeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                startActivity(intent);

            }
        });

        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(Constant.applink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as its own document task without leaving a
                // history entry. If no activity handles the intent, it is retried without the
                // flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.applink)));
                }
            }
        });

        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at:" + Constant.applink);
                sharingIntent.setType("text/plain");
                // Sent straight to startActivity without a chooser.
                startActivity(sharingIntent);

            }
        });

        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.morelink)));
                } catch (ActivityNotFoundException e) {
                    // The fallback is a store search for the app name taken from resources.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name))));
                }
            }
        });

    }

    public void selectImage() {
        // A fresh empty list on each call; with isExclude true it is passed as the exclude list,
        // so no image starts excluded.
        images = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.create(this)
                .language("in") // Set image picker language
                .returnMode(returnAfterCapture ? ReturnMode.ALL : ReturnMode.NONE)
                .folderMode(true)
                .includeVideo(false)
                .toolbarArrowColor(getResources().getColor(R.color.white))
                .toolbarFolderTitle("Album")
                .toolbarImageTitle("Tap to select");

        if (isSingleMode) {
            imagePicker.single();
        } else {
            imagePicker.multi();
        }

        if (isExclude) {
            imagePicker.exclude(images);
        } else {
            imagePicker.origin(images);
        }

        imagePicker
                .showCamera(false)
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath())
                .start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The intent carries "Images" = "Album" and the caller's class name under
        // Constant.selectImg; it is used only when the picker result is handled.
        Intent i = new Intent(this, SelectedImageActivity.class);
        i.putExtra("Images", "Album");
        i.putExtra(Constant.selectImg, MainActivity.class.getName());

        // Results the picker does not own are ignored, including the one for request code 0 from
        // SelectedImageActivity.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            images = (ArrayList<Image>) ImagePicker.getImages(data);

            // Rebuilt on each result; printImages fills it, and an empty list is still sent when
            // the image list is null.
            path = new ArrayList<SelectedImage>();
            printImages(images);
            i.putExtra("Gallary_Image", (ArrayList<SelectedImage>) path);
            // Request code 0, which shouldHandle above does not match for the picker.
            startActivityForResult(i, 0);
        }
    }


    private void printImages(List<Image> images) {
        if (images == null) return;
        for (int i = 0, l = images.size(); i < l; i++) {
            // Copies each picked image's id, name and path in picker order.
            path.add(new SelectedImage(images.get(i).getId(), images.get(i).getName(), images.get(i).getPath()));
        }
    }

    @Override
    public void onBackPressed() {

        // Trending apps exist only if the background task parsed a "Trending_Apps" array in this
        // process.
        if (AppUtils.appManageArrayList != null && AppUtils.appManageArrayList.size() > 0) {
            if (AppUtils.appManageArrayList.get(0).getTrending_Apps() != null && AppUtils.appManageArrayList.get(0).getTrending_Apps().size() > 0) {
                startActivity(new Intent(MainActivity.this, TradingAppActivity.class));
            } else {
                exitApp();
            }
        } else {

            exitApp();
        }

    }
}
