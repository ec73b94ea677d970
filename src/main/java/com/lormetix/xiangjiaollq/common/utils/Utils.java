/*
 * Static, stateless helpers used across the app: dp-to-pixel conversion and screen width from
 * display metrics, a same-calendar-day check, null-tolerant reads from a Bundle or List, Gson list
 * parsing, version and manifest channel lookup, and a background image save that reports its
 * outcome with a tip. The read, parse and lookup helpers catch their failures and return null or a
 * fixed default instead of throwing.
 */
package com.lormetix.xiangjiaollq.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.pangle.util.ArrayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.utils.bw;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class Utils {

    public static int dp2px(Context mContext, float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)  (dpVal * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isToday(long timeMillis) {

        // Both calendars use the device's default time zone, so "today" is the local date; year,
        // month and day of month must all match.
        Calendar nowCal = Calendar.getInstance();
        Calendar oldCal = Calendar.getInstance();

        oldCal.setTimeInMillis(timeMillis);

        if (nowCal.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR)) {


            if (nowCal.get(Calendar.MONTH) == oldCal.get(Calendar.MONTH)) {

                if (nowCal.get(Calendar.DAY_OF_MONTH) == oldCal.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 将字面的 \n 转为换行
     */
    public static String newline(String s) {

        // Replaces the two characters backslash and n with a real line break.
        return s.replace("\\n", "\n");
    }

    public static Serializable getSerializable(Bundle bundle, String fieldName) {
        // A null bundle or empty key gives null, and any exception from the read is swallowed and
        // also gives null.
        if (bundle == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        try {
            return bundle.getSerializable(fieldName);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getListElement(List<T> list, int position) {
        // With a list of size 3, positions 0 to 2 are read, while 3 or -1 give null; a null
        // element at a valid position looks the same as a miss.
        if (ArrayUtils.isEmpty(list) || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    //保存图片
    public static void saveImage(Context context,String url) {
        //下载图片
        ImageDownloadThread downloadThread = new ImageDownloadThread(context,url, new ImageDownloadThread.ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess() {

                bw.runOnUiThread(() -> ToastUtils.showTip(context, "图片已成功保存到相册中"));
            }

            @Override
            public void onDownLoadFailed() {
                bw.runOnUiThread(() -> ToastUtils.showTip(context, "保存失败"));
            }
        });
        // saveImage returns as soon as the thread starts; the outcome arrives later only through
        // the callbacks' tips.
        downloadThread.start();
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // getParameterized builds the runtime type List<clazz>, so Gson creates clazz elements
            // rather than generic maps.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Any parse error is logged and yields null, so callers must handle a null list.
            Log.e("JsonUtils", "解析异常: " + e.getMessage());
            return null;
        }
    }

    public static String getVersionName(Context context){
        // This fallback is returned if the package lookup fails.
        String verName = "1.0.0";

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;

    }

    public static String getChannel(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled from the manifest; a missing
            // bundle, lookup failure or empty CHANNEL falls through to the default returned below.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String channel = metaData.getString("CHANNEL");
            if(!TextUtils.isEmpty(channel)){
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "xiaomi";
    }
}
