package com.lormetix.xiangjiaollq.common;

import android.os.Build;

/**
 * App-wide constants. The AdPosition and AdType values must equal the adPosition and adType
 * strings of the backend's ad list.
 */
public class NormalConstants {
    public static final String uMengKey = "xiangjiaollq_umeng_appkey";

    public static final String AdPositionSplashAd = "splash";
    public static final String AdPositionIndexAd = "index";
    public static final String AdPositionWebAd = "web";
    public static final String AdPositionSure = "sure";
    public static final String AdPositionBack = "back";

    public static final String AdTypeInterstitial = "插屏";
    public static final String AdTypeMessageFlow = "信息流";

    // LiveDataBus channel: whether LabelActivity's ViewPager2 may swipe.
    public static final String viewPage2CanMove = "viewPage2CanMove";

    // Device values sent as request headers.
    public static final String deviceType = Build.DEVICE;
    public static final String deviceModel = Build.MODEL;
    public static final String deviceBrand = Build.BRAND;
    public static final String deviceManufacturer = Build.MANUFACTURER;
    public static final int SDKVersion = Build.VERSION.SDK_INT;
    public static final String OSVersion = Build.VERSION.RELEASE;
}
