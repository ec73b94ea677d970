/*
 * A load here always fills and never calls onInterstitialAdLoadFail, click or video callbacks,
 * unlike the SDK, where a load can fail.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitial: a load fills; show puts up a full-screen
 * placeholder dialog and reports the close. Showing with no ad loaded reports a play error.
 */
public class ATInterstitial {
    private final ATAdInfo info;
    private ATInterstitialExListener listener;
    private ATAdSourceStatusListener sourceListener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) { info = new ATAdInfo(placementId); }

    public void setAdListener(ATInterstitialExListener l) { listener = l; }

    public void setAdSourceStatusListener(ATAdSourceStatusListener l) { sourceListener = l; }

    public void load() {
        AdPlaceholder.post(() -> {
            AdPlaceholder.filled(sourceListener, info);
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() { return ready; }

    public void show(Activity activity) {
        if (!ready) {
            AdPlaceholder.post(() -> {
                if (listener != null) listener.onInterstitialAdVideoError(new AdError("No ad loaded: " + info));
            });
            return;
        }
        ready = false;
        AdPlaceholder.dialog(activity, () -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        });
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
    }
}
