package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Kuaishou ad SDK's bw utility. */
public class bw {
    /** Posts r to the main thread. */
    public static void runOnUiThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
