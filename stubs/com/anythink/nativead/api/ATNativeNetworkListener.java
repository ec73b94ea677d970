package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATNativeNetworkListener. */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
