/*
 * Thin wrappers over one private SharedPreferences file named "app_prefs"; HistoryHelper and
 * LabelHelper keep their JSON lists there.
 */
package com.lormetix.xiangjiaollq.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next getString sees the new value at
        // once, so the helpers' read-modify-write steps see their own changes.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
