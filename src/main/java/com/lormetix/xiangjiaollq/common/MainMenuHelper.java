package com.lormetix.xiangjiaollq.common;

import android.content.Context;

import com.lormetix.xiangjiaollq.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-grid shortcuts: the defaults (ids 1-4, fixed icons), then those the user added (id 0).
 */
public class MainMenuHelper {
    private static final String KEY = "main_menu";

    public static List<LabelBean> getLabelList(Context context, boolean withAddTile) {
        List<LabelBean> list = new ArrayList<>();
        list.add(new LabelBean(1, "百度", "https://www.baidu.com"));
        list.add(new LabelBean(2, "哔哩哔哩", "https://www.bilibili.com"));
        list.add(new LabelBean(3, "知乎", "https://www.zhihu.com"));
        list.add(new LabelBean(4, "微博", "https://m.weibo.cn"));
        list.addAll(LabelHelper.load(context, KEY));
        // ListMenuAdapter draws the last element as the "add" tile.
        if (withAddTile) {
            list.add(new LabelBean(0, "", ""));
        }
        return list;
    }

    public static void addLabel(Context context, String name, String url) {
        LabelHelper.add(context, KEY, name, url, false);
    }
}
