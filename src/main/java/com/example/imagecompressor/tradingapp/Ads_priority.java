/*
 * Plain bean of a summary text and an int value, set through its setters; Flags holds one as the
 * ad priority.
 */
package com.example.imagecompressor.tradingapp;

public class Ads_priority {

    private String summary;

    private int value;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
