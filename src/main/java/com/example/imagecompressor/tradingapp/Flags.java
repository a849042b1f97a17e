/*
 * Groups three settings beans, ad priority, ad type and show rate, each a summary plus an int
 * value. Each getter returns what was last set, or null before its setter is called.
 */
package com.example.imagecompressor.tradingapp;

public class Flags {

    private Ads_priority ads_priority;

    private Ads_type ads_type;

    private Show_rate show_rate;

    public Ads_priority getAds_priority() {
        return ads_priority;
    }

    public void setAds_priority(Ads_priority ads_priority) {
        this.ads_priority = ads_priority;
    }

    public Ads_type getAds_type() {
        return ads_type;
    }

    public void setAds_type(Ads_type ads_type) {
        this.ads_type = ads_type;
    }

    public Show_rate getShow_rate() {
        return show_rate;
    }

    public void setShow_rate(Show_rate show_rate) {
        this.show_rate = show_rate;
    }
}
