/*
 * Serves as a base activity for showing ad and rating dialogs. getAppManageData starts Unity Ads,
 * then runs an AsyncTask that fetches the ads-management JSON for this package in the background.
 * The task parses the JSON into one AppManage in the static AppUtils.appManageArrayList and stores
 * the priority and type flags in preferences. Back on the main thread, it shows one popup ad
 * through adsDialog. viraniPrefUtils is created in onCreate, so rateDialog and the task need
 * onCreate to have run first. exitApp offers a native ad, a rate link and an exit that finishes
 * both this activity and the main activity.
 */
package com.example.imagecompressor.tradingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.MainActivity;
import com.example.imagecompressor.R;
import com.example.imagecompressor.view.VButton;
import com.example.imagecompressor.view.VTextView;
import com.loopj.android.http.HttpGet;
import com.unity3d.ads.UnityAds;
import com.virani.socialshare.ViraniConstant;
import com.virani.socialshare.ViraniPrefUtils;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsApiActivity extends AppCompatActivity {
    private static final String TAG = "AdsApiActivity";
    public ViraniPrefUtils viraniPrefUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences helper is written by rateDialog and by the background task, so it must
        // exist before either runs.
        viraniPrefUtils = new ViraniPrefUtils(this);
    }

    public void getAppManageData() {
        Ads_Management_Java.UnityAdsListener unityAdsListener = new Ads_Management_Java.UnityAdsListener();
        // The game ID comes from a string resource, and test mode follows AppUtils.Unity_TestMode,
        // which is false unless changed elsewhere.
        UnityAds.initialize(this, getResources().getString(R.string.unityGameID), unityAdsListener, AppUtils.Unity_TestMode);
        // doInBackground runs off the main thread; onPostExecute then runs on the main thread and
        // may open the ad dialog.
        new getPrivateAdsDialog().execute();
    }

    /**
     * Needs a non-null adData: the image lookup checks for null, but the title, description,
     * redirect flag and click handlers read adData directly.
     */
    public void adsDialog(final Popup_Ads adData) {
        Log.e(TAG, "adsDialog: ");
        final Dialog dialog = new Dialog(AdsApiActivity.this, R.style.ThemeWithCorners);
        // Back and outside taps are both disabled, so the dialog closes only through its own
        // buttons or the main view.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button button = dialog.findViewById(R.id.btnFree);
        ImageView impLogo = dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        TextView txtdescription = dialog.findViewById(R.id.txtDescription);
        TextView txtinstall = dialog.findViewById(R.id.btnInstall);
        TextView txtNoThanks = dialog.findViewById(R.id.btnNoThanks);
        LinearLayout mainView = dialog.findViewById(R.id.mainView);
        // If the ad has neither an icon nor an image, Glide is given this empty string.
        String imageUrl = "";

        // Prefer the app icon, fall back to the ad image
        if (adData != null && adData.getApp_icon() != null && !adData.getApp_icon().equals("")) {
            imageUrl = AppUtils.halfUrl + adData.getApp_icon();

        } else if (adData != null && adData.getAds_image() != null && !adData.getAds_image().equals("")) {
            imageUrl = AppUtils.halfUrl + adData.getAds_image();

        }
        Glide.with(AdsApiActivity.this).load(imageUrl).into(impLogo);
        txtTitle.setText(adData.getApp_name());
        txtdescription.setText(adData.getApp_description());
        // With is_redirect 1, No Thanks is hidden; the only ways out are btnFree and the main
        // view, and both call rateApp with the ad's app id.
        if (adData.getIs_redirect() == 1) {
            txtNoThanks.setVisibility(View.GONE);
        } else {
            txtNoThanks.setVisibility(View.VISIBLE);

        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViraniConstant.rateApp(AdsApiActivity.this, adData.getApp_id());
                dialog.dismiss();

            }
        });
        // Tapping anywhere on the main view acts like the free button: it opens rateApp for the
        // ad's app id and dismisses the dialog.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViraniConstant.rateApp(AdsApiActivity.this, adData.getApp_id());
                dialog.dismiss();

            }
        });

        txtNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * This dialog is left cancelable, so back or an outside tap also closes it without recording
     * anything.
     */
    public void rateDialog() {
        final Dialog dialog = new Dialog(AdsApiActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.rateapp_dialog);
        RatingBar myRating = dialog.findViewById(R.id.ratingbar);

        VButton btn_star_5 = dialog.findViewById(R.id.btn5StareRate);
        VButton btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        myRating.setNumStars(5);
        btn_star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViraniConstant.rateApp(AdsApiActivity.this, getPackageName());
                // The isRated preference becomes 1 only through the five-star button, not through
                // No Thanks or cancelling.
                viraniPrefUtils.putInt(AppUtils.isRated, 1);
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

    public void exitApp() {

        final Dialog dialog = new Dialog(AdsApiActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_app);
        final FrameLayout frameBannerLayout = dialog.findViewById(R.id.native_banner_ad_container);
        // The native ad is loaded into the dialog's container before the dialog is shown.
        Ads_Management_Java.loadGoogleNativeAds(this, frameBannerLayout, 100);
        VTextView rate = dialog.findViewById(R.id.btnRate);
        VTextView Exit = dialog.findViewById(R.id.closeapp);
        VTextView Continue = dialog.findViewById(R.id.btnContinue);

        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the main activity through its static accessor and then this activity,
                // so both screens close on exit.
                MainActivity.getMainActivity().finish();
                AdsApiActivity.this.finish();

            }
        });

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Exit and Continue, the rate link leaves the exit dialog open.
                ViraniConstant.rateApp(AdsApiActivity.this, getPackageName());
            }
        });
        dialog.show();
    }

    /**
     * As an inner class it uses the enclosing activity's viraniPrefUtils, package name and
     * lifecycle checks.
     */
    public class getPrivateAdsDialog extends AsyncTask<String, Void, Void> {

        /**
         * Each task instance builds its own client and shuts its connection manager down in
         * finally, so a client serves a single request.
         */
        HttpClient Client = new DefaultHttpClient();
        String Content;


        @Override
        public Void doInBackground(String... params) {
            // The type preference is set to google before the request, whether or not the fetch
            // succeeds.
            viraniPrefUtils.putString(AppUtils.type, AppUtils.google);
            try {
                // The package name is appended to the query, giving adsManageUrl followed by the
                // app id, for example "...app_services.php?app_id=com.example.imagecompressor".
                HttpGet httpget = new HttpGet(AppUtils.adsManageUrl + getPackageName());
                BasicResponseHandler handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException, a ClientProtocolException, for status codes of 300 and
                // above.
                Content = Client.execute(httpget, handler);
                // The shared list is replaced only after the body arrives, so a network failure
                // keeps the previous list and a JSON failure leaves it empty.
                AppUtils.appManageArrayList = new ArrayList<>();
                try {
                    JSONObject response = new JSONObject(Content);
                    AppManage appManage = new AppManage();
                    // optJSONObject returns null for a missing section, but the getString calls
                    // inside throw JSONException for a missing key, which ends the whole parse.
                    JSONObject jsonApp = response.optJSONObject("App_Details");
                    if (jsonApp != null) {
                        App_Details app_detailsObject = new App_Details();
                        app_detailsObject.setApp_id(jsonApp.getString("app_id"));
                        app_detailsObject.setApp_name(jsonApp.getString("app_name"));
                        appManage.setApp_Details(app_detailsObject);
                    }

                    JSONObject jsonFlag = response.optJSONObject("Flags");
                    // Flags is always created but attached to appManage only when the Flags
                    // section exists.
                    Flags flags = new Flags();
                    if (jsonFlag != null) {
                        JSONObject jsonPriority = jsonFlag.optJSONObject("ads_priority");
                        if (jsonPriority != null) {
                            Ads_priority ads_priority = new Ads_priority();
                            ads_priority.setSummary(jsonPriority.getString("Summary"));
                            ads_priority.setValue(jsonPriority.getInt("value"));
                            flags.setAds_priority(ads_priority);
                            // The priority value is stored under the "Priority" key.
                            viraniPrefUtils.putInt(AppUtils.Priority, ads_priority.getValue());
                        }
                        JSONObject jsonType = jsonFlag.optJSONObject("ads_type");
                        if (jsonType != null) {
                            Ads_type ads_type = new Ads_type();
                            ads_type.setSummary(jsonType.getString("Summary"));
                            ads_type.setValue(jsonType.getInt("value"));
                            flags.setAds_type(ads_type);
                            // The ads_type value is stored under the "extraparameter" key.
                            viraniPrefUtils.putInt(AppUtils.extraparameter, ads_type.getValue());
                        }
                        JSONObject jsonShowRate = jsonFlag.optJSONObject("show_rate");
                        if (jsonShowRate != null) {
                            Show_rate show_rate = new Show_rate();
                            show_rate.setSummary(jsonShowRate.getString("Summary"));
                            show_rate.setValue(jsonShowRate.getInt("value"));
                            // show_rate is kept only in the model and is not written to
                            // preferences.
                            flags.setShow_rate(show_rate);
                        }
                        appManage.setFlags(flags);
                    }


                    JSONArray jsonPopupAds = response.optJSONArray("Popup_Ads");
                    if (jsonPopupAds != null) {
                        ArrayList<Popup_Ads> popup_adsArrayList = new ArrayList<>();
                        // A popup entry missing any of its six keys throws, so no AppManage is
                        // added for the whole response.
                        for (int i = 0; i < jsonPopupAds.length(); i++) {
                            JSONObject popupAd = jsonPopupAds.getJSONObject(i);
                            Popup_Ads popup_ads = new Popup_Ads();
                            popup_ads.setApp_id(popupAd.getString("app_id"));
                            popup_ads.setApp_name(popupAd.getString("app_name"));
                            popup_ads.setApp_description(popupAd.getString("app_description"));
                            popup_ads.setApp_icon(popupAd.getString("app_icon"));
                            popup_ads.setAds_image(popupAd.getString("ads_image"));
                            popup_ads.setIs_redirect(popupAd.getInt("is_redirect"));
                            popup_adsArrayList.add(popup_ads);
                        }
                        appManage.setPopup_Ads(popup_adsArrayList);
                    }
                    JSONArray jsonTrendingApps = response.optJSONArray("Trending_Apps");
                    if (jsonTrendingApps != null) {
                        ArrayList<Trending_Apps> trending_appsArrayList = new ArrayList<>();
                        for (int j = 0; j < jsonTrendingApps.length(); j++) {
                            JSONObject trendingApp = jsonTrendingApps.getJSONObject(j);
                            Trending_Apps trending_apps = new Trending_Apps();
                            trending_apps.setApp_id(trendingApp.getString("app_id"));
                            trending_apps.setApp_name(trendingApp.getString("app_name"));
                            trending_apps.setApp_description(trendingApp.getString("app_description"));
                            trending_apps.setApp_icon(trendingApp.getString("app_icon"));
                            trending_appsArrayList.add(trending_apps);
                        }
                        appManage.setTrending_Apps(trending_appsArrayList);
                    }
                    // The AppManage is added only after every section has parsed, so the list
                    // holds either zero or one complete entry.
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
                // Runs on success and on every caught failure, releasing the client's connections.
                Client.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen left while the request ran can't show a dialog.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Requires a non-empty list whose first entry has a non-null, non-empty popup list;
            // otherwise nothing is shown.
            if (AppUtils.appManageArrayList != null && AppUtils.appManageArrayList.size() > 0)
                if (AppUtils.appManageArrayList.get(0).getPopup_Ads() != null)
                    if (AppUtils.appManageArrayList.get(0).getPopup_Ads().size() > 0) {
                        // Show one randomly chosen popup ad
                        int number = ViraniConstant.getRandomNumber(AppUtils.appManageArrayList.get(0).getPopup_Ads().size());
                        // The number from getRandomNumber is used directly as an index into the
                        // popup list.
                        adsDialog(AppUtils.appManageArrayList.get(0).getPopup_Ads().get(number));
                    }

        }
    }
}
