package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's UMConfigure: init keeps its arguments; getOaid answers, on the main thread,
 * that this device has no OAID (no OAID provider).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey, channel, pushSecret;
    private static int deviceType;

    public static void init(Context context, String key, String chan, int type, String secret) {
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(null));
    }
}
