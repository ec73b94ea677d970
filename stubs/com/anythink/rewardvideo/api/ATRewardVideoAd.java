package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK's ATRewardVideoAd: a load fills; show puts up a full-screen
 * placeholder dialog, and closing it ends play, grants the reward and reports the close.
 * Showing with no ad loaded reports a play failure.
 */
public class ATRewardVideoAd {
    private final ATAdInfo info;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceListener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) { info = new ATAdInfo(placementId); }

    public void setAdListener(ATRewardVideoListener l) { listener = l; }

    public void setAdSourceStatusListener(ATAdSourceStatusListener l) { sourceListener = l; }

    public void load() {
        AdPlaceholder.post(() -> {
            AdPlaceholder.filled(sourceListener, info);
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() { return ready; }

    public void show(Activity activity) {
        if (!ready) {
            AdPlaceholder.post(() -> {
                if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("No ad loaded: " + info), null);
            });
            return;
        }
        ready = false;
        AdPlaceholder.dialog(activity, () -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
    }
}
