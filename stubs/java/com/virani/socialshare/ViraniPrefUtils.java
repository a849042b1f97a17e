// Stand-in for com.virani.socialshare.ViraniPrefUtils (a library that is not served here), written
// from this app's callers: strings and ints kept in SharedPreferences.
package com.virani.socialshare;

import android.content.Context;
import android.content.SharedPreferences;

public class ViraniPrefUtils {

    private SharedPreferences preferences;

    public ViraniPrefUtils(Context context) {
        preferences = context.getSharedPreferences("virani_pref", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
