/*
 * Wraps the private "kyzh_sdk" SharedPreferences file, which holds values such as the last uid and
 * the pre-token under the KYZH_ keys.
 */
package com.tellerel.bingyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences.
 */
public class SPUtils {
    public static final String KYZH_UID = "kyzh_uid";
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    public static final String KYZH_SMALL_NUM = "kyzh_small_num";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the in-memory map updates at once, so a
        // getString straight after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return sp.getString(key, "");
    }
}
