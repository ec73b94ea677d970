/*
 * Keeps the history as one Gson JSON array of HistoryBean under a single SharedPreferences key.
 * Every change reads the whole list through getHistoryData, edits it in memory and writes all of
 * it back through save.
 */
package com.lormetix.xiangjiaollq.common;

import android.content.Context;

import com.google.gson.Gson;
import com.lormetix.xiangjiaollq.bean.HistoryBean;
import com.lormetix.xiangjiaollq.common.utils.SharedPreferencesUtil;
import com.lormetix.xiangjiaollq.common.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Search history, newest first; searching a name again moves it to the top.
 */
public class HistoryHelper {
    private static final String KEY = "search_history";

    public static List<HistoryBean> getHistoryData(Context context) {
        List<HistoryBean> list = Utils.parseList(SharedPreferencesUtil.getString(context, KEY, null), HistoryBean.class);
        // A null from parseList becomes a fresh ArrayList, so addHistory and delHistory can always
        // edit the result in place.
        return list == null ? new ArrayList<>() : list;
    }

    public static void addHistory(Context context, String name, String url) {
        List<HistoryBean> list = getHistoryData(context);
        // Removing first keeps names unique and keeps the newer URL: searching "cat" with [dog,
        // cat] stored gives [cat, dog], not [cat, dog, cat].
        remove(list, name);
        list.add(0, new HistoryBean(name, url));
        save(context, list);
    }

    public static void delHistory(Context context, String urlName) {
        List<HistoryBean> list = getHistoryData(context);
        remove(list, urlName);
        save(context, list);
    }

    public static void delAllData(Context context) {
        // Writes "[]" rather than removing the key.
        save(context, new ArrayList<>());
    }

    private static void remove(List<HistoryBean> list, String urlName) {
        for (Iterator<HistoryBean> it = list.iterator(); it.hasNext(); ) {
            // Drops every entry with this name, not just the first. A null urlName throws
            // NullPointerException, while an entry with a null name never matches.
            if (urlName.equals(it.next().getUrlName())) it.remove();
        }
    }

    private static void save(Context context, List<HistoryBean> list) {
        // Serialises the whole list again; apply in SharedPreferencesUtil writes it to disk in the
        // background.
        SharedPreferencesUtil.putString(context, KEY, new Gson().toJson(list));
    }
}
