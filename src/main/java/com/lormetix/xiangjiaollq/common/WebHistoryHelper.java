package com.lormetix.xiangjiaollq.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetix.xiangjiaollq.bean.LabelBean;

import java.util.List;

/**
 * Web history, newest first; visiting a name again moves it to the top.
 */
public class WebHistoryHelper {
    private static final String KEY = "web_history";

    public static void addWebHistory(Context context, String name, String url) {
        // A search has no URL: store the search BrowserActivity runs for it, so the entry reopens it.
        if (TextUtils.isEmpty(url)) {
            url = "https://cn.bing.com/search?q=" + Uri.encode(name);
        }
        LabelHelper.add(context, KEY, name, url, true);
    }

    public static List<LabelBean> getWebHistoryList(Context context) {
        return LabelHelper.load(context, KEY);
    }

    public static List<LabelBean> delMoreHistory(Context context, List<String> names) {
        return LabelHelper.delMore(context, KEY, names);
    }

    public static List<LabelBean> modifyName(Context context, String oldName, String newName) {
        return LabelHelper.modify(context, KEY, oldName, newName);
    }
}
