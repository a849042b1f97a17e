/*
 * Holds shared constants for the ads code: preference key names, the ads-host URLs and the static
 * list that receives the parsed response. The URLs are built from the ads.host system property
 * when the class is initialized.
 */
package com.example.imagecompressor.tradingapp;

import java.util.ArrayList;

public class AppUtils {
    /**
     * The key strings below are the names the task and dialogs use with viraniPrefUtils.
     */
    public static String Priority="Priority";
    public static boolean Unity_TestMode = false;
    /**
     * Read once when the class is initialized; setting ads.host later does not change this or the
     * URLs built from it.
     */
    public static final String adsHost = System.getProperty("ads.host", "http://ads-host.example");
    public static final String adsManageUrl = adsHost + "/Ads/Services/app_services.php?app_id=";
    public static String extraparameter = "extraparameter";
    public static String google="google";
    public static String halfUrl = adsHost + "/Ads/";
    public static final String isRated="isRated";
    public static String type="type";
    public static String unity="unity";
    /**
     * Replaced with a new list by each fetch, and read by onPostExecute to choose a popup ad.
     */
    public static ArrayList<AppManage> appManageArrayList = new ArrayList<>();
    public static String ADS_GOOGLE_LOAD="googleload";
    public static String ADS_UNITY_LOAD="unityload";
    public static String ADS_TYPE_LOAD="newload";
}
