/*
 * Holds one parsed ads-management response: app details, flags, the popup ads and the trending
 * apps. A field stays null when its section is missing from the JSON. The setters store the list
 * references they receive, so later changes to those lists show through the getters.
 */
package com.example.imagecompressor.tradingapp;

import java.util.ArrayList;

public class AppManage {

    private App_Details App_Details;

    private Flags Flags;

    private ArrayList<Popup_Ads> Popup_Ads;

    private ArrayList<Trending_Apps> Trending_Apps;

    public App_Details getApp_Details() {
        return App_Details;
    }

    public void setApp_Details(App_Details app_Details) {
        App_Details = app_Details;
    }

    public ArrayList<Popup_Ads> getPopup_Ads() {
        return Popup_Ads;
    }

    public void setPopup_Ads(ArrayList<Popup_Ads> popup_Ads) {
        Popup_Ads = popup_Ads;
    }

    public ArrayList<Trending_Apps> getTrending_Apps() {
        return Trending_Apps;
    }

    public void setTrending_Apps(ArrayList<Trending_Apps> trending_Apps) {
        Trending_Apps = trending_Apps;
    }

    public Flags getFlags() {
        return Flags;
    }

    public void setFlags(Flags flags) {
        Flags = flags;
    }
}
