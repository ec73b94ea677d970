package com.anythink.splashad.api;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATSplashAdExtraInfo: how a splash ad was dismissed. */
public class ATSplashAdExtraInfo {
    private final int dismissType;

    ATSplashAdExtraInfo(int dismissType) { this.dismissType = dismissType; }

    /** ATSplashAd.DISMISS_SKIP or ATSplashAd.DISMISS_TIME_OVER. */
    public int getDismissType() { return dismissType; }
}
