/*
 * Base screen that the other screens extend: it goes fullscreen, creates the two preference
 * helpers, records itself in a static field and offers a helper that maps a URI to a file
 * extension. getAppManageData starts Unity Ads and then runs getPrivateAdsDialog. That task
 * fetches JSON for this package on a background thread, parses it into one AppManage in the shared
 * static AppUtils.appManageArrayList, and saves the priority and type values to preferences. When
 * the task finishes on the UI thread, it picks one popup ad from that list at random and passes it
 * to adsDialog. rateDialog is a separate five-star prompt that saves a flag when the user chooses
 * to rate.
 */
package com.example.imagecompressor;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.tradingapp.AdsApiActivity;
import com.example.imagecompressor.tradingapp.Ads_Management_Java;
import com.example.imagecompressor.tradingapp.Ads_priority;
import com.example.imagecompressor.tradingapp.Ads_type;
import com.example.imagecompressor.tradingapp.AppManage;
import com.example.imagecompressor.tradingapp.AppUtils;
import com.example.imagecompressor.tradingapp.App_Details;
import com.example.imagecompressor.tradingapp.Flags;
import com.example.imagecompressor.tradingapp.Popup_Ads;
import com.example.imagecompressor.tradingapp.Show_rate;
import com.example.imagecompressor.tradingapp.Trending_Apps;
import com.example.imagecompressor.utils.Preferenc;
import com.example.imagecompressor.view.VButton;
import com.loopj.android.http.HttpGet;
import com.unity3d.ads.UnityAds;
import com.virani.socialshare.ViraniConstant;
import com.virani.socialshare.ViraniPrefUtils;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AdsApiActivity {

    /**
     * Preference store written by the background task (type, priority, extraparameter) and by
     * rateDialog ("isRated"); it is created in onCreate, so it is null until then.
     */
    public ViraniPrefUtils viraniPrefUtils;
    /**
     * Static reference that each onCreate, of this class or any subclass, overwrites with the
     * newest instance.
     */
    static BaseActivity activity;
    /**
     * Static and shared by every caller of getMimeType; each call overwrites it with its latest
     * result, which may be null.
     */
    public static String extension;
    public Preferenc preferenc;
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window already has it when the superclass
        // and subclasses build their layouts.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        viraniPrefUtils = new ViraniPrefUtils(this);
        activity = this;
        preferenc = new Preferenc(this);
    }

    /**
     * Returns a file extension, not a MIME type. For content URIs it asks the ContentResolver for
     * the MIME type and maps that back to an extension (image/png gives "png"); for any other
     * scheme it reads the extension from the path text. The result can be null when no mapping is
     * known.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));

        } else {

            //Otherwise treat it as a file path
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }

        return extension;
    }


    @Override
    public void getAppManageData() {
        // Unity Ads is initialised with the game id from resources and the shared test-mode flag
        // before the fetch starts; the fetch runs in the background, so this method returns before
        // any data arrives.
        Ads_Management_Java.UnityAdsListener unityAdsListener = new Ads_Management_Java.UnityAdsListener();
        UnityAds.initialize(this, getResources().getString(R.string.unityGameID), unityAdsListener, AppUtils.Unity_TestMode);
        new getPrivateAdsDialog().execute();
    }


    /**
     * Inner AsyncTask, so it holds a reference to the activity. Each instance builds its own
     * HttpClient and shuts it down in finally, so an instance serves exactly one request.
     */
    public class getPrivateAdsDialog extends AsyncTask<String, Void, Void> {
        HttpClient Client = new DefaultHttpClient();
        String Content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... arg0) {
            // Written before the request, so this value is stored whether or not the fetch or the
            // parse succeeds.
            viraniPrefUtils.putString(AppUtils.type, AppUtils.google);
            try {

                // The request URL is the base URL followed by this app's package name, e.g. base +
                // "com.example.imagecompressor".
                String strURL = AppUtils.adsManageUrl + getPackageName();
                HttpGet get = new HttpGet(strURL);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, a ClientProtocolException, for a status of 300 or more;
                // that is caught below.
                Content = Client.execute(get, responseHandler);
                // The list is replaced only after a successful fetch. On a network error the
                // previous list stays as it was, which may be null; on a parse error it is left
                // empty.
                AppUtils.appManageArrayList = new ArrayList<>();

                try {

                    // Any JSONException, including a required key missing from a section that is
                    // present (getString and getInt throw), skips the add below and leaves the
                    // list empty.
                    JSONObject res = new JSONObject(Content);
                    AppManage appManage = new AppManage();

                    JSONObject jsonApp = res.optJSONObject("App_Details");
                    if (jsonApp != null) {
                        App_Details app_details = new App_Details();
                        app_details.setApp_id(jsonApp.getString("app_id"));
                        app_details.setApp_name(jsonApp.getString("app_name"));
                        appManage.setApp_Details(app_details);
                    }

                    JSONObject jsonFlag = res.optJSONObject("Flags");
                    Flags flags = new Flags();

                    if (jsonFlag != null) {
                        JSONObject jsonPriprity = jsonFlag.optJSONObject("ads_priority");
                        if (jsonPriprity != null) {

                            Ads_priority ads_priority = new Ads_priority();
                            ads_priority.setSummary(jsonPriprity.getString("Summary"));
                            ads_priority.setValue(jsonPriprity.getInt("value"));
                            flags.setAds_priority(ads_priority);
                            // Saved as soon as it is parsed, so the preference keeps this value
                            // even if a later section fails to parse.
                            viraniPrefUtils.putInt(AppUtils.Priority, ads_priority.getValue());
                        }

                        JSONObject jsonType = jsonFlag.optJSONObject("ads_type");
                        if (jsonType != null) {

                            Ads_type ads_type = new Ads_type();
                            ads_type.setSummary(jsonType.getString("Summary"));
                            ads_type.setValue(jsonType.getInt("value"));
                            flags.setAds_type(ads_type);
                            viraniPrefUtils.putInt(AppUtils.extraparameter, ads_type.getValue());
                        }

                        JSONObject jsonShow_rate = jsonFlag.optJSONObject("show_rate");
                        if (jsonShow_rate != null) {

                            Show_rate rate = new Show_rate();
                            rate.setSummary(jsonShow_rate.getString("Summary"));
                            rate.setValue(jsonShow_rate.getInt("value"));
                            flags.setShow_rate(rate);
                        }
                        // The Flags object is attached only when a "Flags" section exists;
                        // otherwise appManage has no flags.
                        appManage.setFlags(flags);
                    }

                    // Popup_Ads and Trending_Apps are optional too: optJSONArray gives null when the
                    // key is absent, and the other section is still stored.
                    JSONArray jsonPopup_Ads = res.optJSONArray("Popup_Ads");
                    if (jsonPopup_Ads != null) {
                        ArrayList<Popup_Ads> popup_adArrayList = new ArrayList<>();
                        // Each popup entry must have all six keys, with is_redirect as an integer,
                        // or the whole parse is abandoned.
                        for (int i = 0; i < jsonPopup_Ads.length(); i++) {
                            JSONObject popupAd = jsonPopup_Ads.getJSONObject(i);

                            Popup_Ads popup_ads = new Popup_Ads();
                            popup_ads.setApp_id(popupAd.getString("app_id"));
                            popup_ads.setApp_name(popupAd.getString("app_name"));
                            popup_ads.setApp_description(popupAd.getString("app_description"));
                            popup_ads.setApp_icon(popupAd.getString("app_icon"));
                            popup_ads.setAds_image(popupAd.getString("ads_image"));
                            popup_ads.setIs_redirect(popupAd.getInt("is_redirect"));
                            popup_adArrayList.add(popup_ads);

                        }
                        appManage.setPopup_Ads(popup_adArrayList);
                    }

                    JSONArray jsonTrending_App = res.optJSONArray("Trending_Apps");
                    if (jsonTrending_App != null) {
                        ArrayList<Trending_Apps> trending_appsArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonTrending_App.length(); i++) {
                            JSONObject trendingApp = jsonTrending_App.getJSONObject(i);

                            Trending_Apps trending_apps = new Trending_Apps();
                            trending_apps.setApp_id(trendingApp.getString("app_id"));
                            trending_apps.setApp_name(trendingApp.getString("app_name"));
                            trending_apps.setApp_description(trendingApp.getString("app_description"));
                            trending_apps.setApp_icon(trendingApp.getString("app_icon"));
                            trending_appsArrayList.add(trending_apps);

                        }
                        appManage.setTrending_Apps(trending_appsArrayList);
                    }

                    // Exactly one AppManage is added; every reader in this document uses index 0.
                    AppUtils.appManageArrayList.add(appManage);
                    Log.e(TAG, "doInBackground:Complate Ads Responce ");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on the success path and on every failure path, releasing the client's
                // connections.
                Client.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Runs on the UI thread. The popup is shown only when parsing produced an entry with
            // at least one popup ad, and only on a screen that was not left while the request ran.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (AppUtils.appManageArrayList != null && AppUtils.appManageArrayList.size() > 0) {
                if (AppUtils.appManageArrayList.get(0).getPopup_Ads() != null && AppUtils.appManageArrayList.get(0).getPopup_Ads().size() > 0) {
                    // The returned number is used directly as an index into the popup list.
                    int Popup = ViraniConstant.getRandomNumber(AppUtils.appManageArrayList.get(0).getPopup_Ads().size());
                    adsDialog(AppUtils.appManageArrayList.get(0).getPopup_Ads().get(Popup));
                }
            }
        }
    }

    @Override
    public void adsDialog(Popup_Ads adData) {
        Log.e(TAG, "adsDialog: ");
        // With cancel and touch-outside disabled, the back key cannot close this dialog; only the
        // click handlers below dismiss it.
        Dialog dialog = new Dialog(BaseActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own drawing visible around its
        // edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnFree = dialog.findViewById(R.id.btnFree);
        ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        TextView btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        LinearLayout mainView = dialog.findViewById(R.id.mainView);

        // The icon is preferred over the ad image. Both are relative paths joined to
        // AppUtils.halfUrl, and when both are empty Glide receives an empty string.
        String imageUrl = "";
        if (adData != null && adData.getApp_icon() != null && !adData.getApp_icon().equals("")) {
            imageUrl = AppUtils.halfUrl + adData.getApp_icon();
        } else if (adData != null && adData.getAds_image() != null && !adData.getAds_image().equals("")) {
            imageUrl = AppUtils.halfUrl + adData.getAds_image();
        }

        Glide.with(BaseActivity.this).load(imageUrl).into(imgLogo);
        txtTitle.setText(adData.getApp_name());
        txtDescription.setText(adData.getApp_description());
        // With is_redirect equal to 1 the dismiss option is hidden, so the dialog can only be left
        // through btnFree or mainView; any other value shows it.
        if (adData.getIs_redirect() == 1) {
            btnNoThanks.setVisibility(View.GONE);
        } else {
            btnNoThanks.setVisibility(View.VISIBLE);
        }
        btnFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the advertised app's id, not this app's package, to rateApp.
                ViraniConstant.rateApp(BaseActivity.this, adData.getApp_id());
                dialog.dismiss();
            }
        });

        // A tap anywhere on the main view does the same as btnFree.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViraniConstant.rateApp(BaseActivity.this, adData.getApp_id());
                dialog.dismiss();
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void rateDialog() {

        // Unlike adsDialog, cancelable is left at its default, so the back key can close this
        // dialog without saving anything.
        Dialog dialog = new Dialog(BaseActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.rateapp_dialog);
        RatingBar ratingbar = dialog.findViewById(R.id.ratingbar);
        VButton btn5StareRate = dialog.findViewById(R.id.btn5StareRate);
        VButton btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        ratingbar.setNumStars(5);

        btn5StareRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ViraniConstant.rateApp(BaseActivity.this, getPackageName());
                // Only the rate button saves "isRated"; "No thanks" and cancelling leave it unset.
                viraniPrefUtils.putInt("isRated", 1);
                dialog.dismiss();
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
