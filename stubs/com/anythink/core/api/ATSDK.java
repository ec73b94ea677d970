package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATSDK: keeps its settings and what init is given. */
public class ATSDK {
    private static final String VERSION = "stand-in 1.0";
    private static boolean logDebug;
    private static int personalizedStatus;
    private static Context context;
    private static String appId, appKey;
    private static boolean started;

    public static void setNetworkLogDebug(boolean debug) { logDebug = debug; }

    /** Logs that this stand-in network is built into the app. */
    public static void integrationChecking(Context c) {
        Log.i("ATSDK", "Integrated: " + AdPlaceholder.NETWORK + " " + VERSION + " in " + c.getPackageName());
    }

    public static String getSDKVersionName() { return VERSION; }

    public static void setPersonalizedAdStatus(int status) { personalizedStatus = status; }

    public static void init(Context c, String id, String key) {
        context = c.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void start() { started = true; }
}
