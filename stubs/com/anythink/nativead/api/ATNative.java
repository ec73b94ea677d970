package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdPlaceholder;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATNative: a request fills with one placeholder NativeAd. */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceListener;
    private NativeAd ad;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener l) { sourceListener = l; }

    public void makeAdRequest() {
        AdPlaceholder.post(() -> {
            ATAdInfo info = new ATAdInfo(placementId);
            AdPlaceholder.filled(sourceListener, info);
            ad = new NativeAd(info);
            listener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(ad != null); }

    /** Hands out the loaded ad once; null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd a = ad;
        ad = null;
        return a;
    }
}
