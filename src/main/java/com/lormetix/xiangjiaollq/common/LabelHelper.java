/*
 * Stores LabelBean lists as Gson JSON in SharedPreferences. The public bookmark methods pass their
 * own key to load, add, delMore and modify, and each of these reads the whole list, changes it and
 * writes it all back. delMore and modify return the list they saved, so the caller can redraw from
 * it.
 */
package com.lormetix.xiangjiaollq.common;

import android.content.Context;

import com.google.gson.Gson;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.utils.SharedPreferencesUtil;
import com.lormetix.xiangjiaollq.common.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bookmarks. The package-level methods keep any LabelBean list under its own key and are shared
 * with MainMenuHelper and WebHistoryHelper.
 */
public class LabelHelper {
    private static final String KEY = "bookmarks";

    public static void addLabel(Context context, String name, String url) {
        // Bookmarks are appended in the order they were added, and adding a name that is already
        // stored keeps both entries.
        add(context, KEY, name, url, false);
    }

    public static List<LabelBean> getLabelList(Context context) {
        return load(context, KEY);
    }

    public static List<LabelBean> delMoreLabel(Context context, List<String> names) {
        return delMore(context, KEY, names);
    }

    public static List<LabelBean> modifyName(Context context, String oldName, String newName) {
        return modify(context, KEY, oldName, newName);
    }

    static List<LabelBean> load(Context context, String key) {
        List<LabelBean> list = Utils.parseList(SharedPreferencesUtil.getString(context, key, null), LabelBean.class);
        // A null from parseList becomes a fresh, editable ArrayList, so the callers below can
        // change it directly.
        return list == null ? new ArrayList<>() : list;
    }

    /** newestFirst: an entry with the same name is dropped and the new one goes to the top. */
    static void add(Context context, String key, String name, String url, boolean newestFirst) {
        List<LabelBean> list = load(context, key);
        // Every bean added here gets id 0. In MainMenuHelper, ids 1 to 4 are used only by the
        // built-in shortcuts.
        LabelBean bean = new LabelBean(0, name, url);
        if (newestFirst) {
            remove(list, name);
            list.add(0, bean);
        } else {
            list.add(bean);
        }
        SharedPreferencesUtil.putString(context, key, new Gson().toJson(list));
    }

    static List<LabelBean> delMore(Context context, String key, List<String> names) {
        List<LabelBean> list = load(context, key);
        // Each name removes all of its entries. Names that are not stored change nothing, and an
        // empty names list writes the list back unchanged.
        for (String name : names) {
            remove(list, name);
        }
        SharedPreferencesUtil.putString(context, key, new Gson().toJson(list));
        // Returns the list that was just written, with the named entries already removed.
        return list;
    }

    static List<LabelBean> modify(Context context, String key, String oldName, String newName) {
        List<LabelBean> list = load(context, key);
        for (int i = 0; i < list.size(); i++) {
            LabelBean bean = list.get(i);
            // Renames every entry called oldName and keeps its id and URL. A new bean is built
            // because LabelBean has no name setter. Renaming to a name that is already stored
            // leaves two entries with that name.
            if (oldName.equals(bean.getName())) {
                list.set(i, new LabelBean(bean.getId(), newName, bean.getUrl()));
            }
        }
        SharedPreferencesUtil.putString(context, key, new Gson().toJson(list));
        return list;
    }

    private static void remove(List<LabelBean> list, String name) {
        for (Iterator<LabelBean> it = list.iterator(); it.hasNext(); ) {
            // The name argument must not be null; a stored bean with a null name never matches.
            if (name.equals(it.next().getName())) it.remove();
        }
    }
}
