/*
 * A load here always fills and calls onAdLoaded(false), never onNoAdError or onAdLoadTimeout,
 * unlike the SDK, where a load can fail or run past fetchTimeout.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdPlaceholder;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK's ATSplashAd: a load fills at once (so fetchTimeout never
 * elapses); show puts a placeholder with a skip button into the container, dismissed after 3 s.
 */
public class ATSplashAd {
    public static final int DISMISS_SKIP = 1, DISMISS_TIME_OVER = 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = () -> dismiss(DISMISS_TIME_OVER);
    private final ATAdInfo info;
    private ATSplashAdListener listener;
    private ATAdSourceStatusListener sourceListener;
    private Object downloadListener;
    private boolean ready;
    private ViewGroup container;
    private View shown;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout) {
        info = new ATAdInfo(placementId);
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener l) { listener = l; }

    public void setAdSourceStatusListener(ATAdSourceStatusListener l) { sourceListener = l; }

    /** Placeholder ads offer no app downloads, so this listener is never called. */
    public void setAdDownloadListener(Object l) { downloadListener = l; }

    public void loadAd() {
        main.post(() -> {
            AdPlaceholder.filled(sourceListener, info);
            ready = true;
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() { return ready; }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) return;
        ready = false;
        this.container = container;
        shown = AdPlaceholder.view(activity, "Skip", v -> dismiss(DISMISS_SKIP));
        container.addView(shown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main.postDelayed(timeOver, 3000);
        main.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
    }

    private void dismiss(int type) {
        if (shown == null) return;
        main.removeCallbacks(timeOver);
        container.removeView(shown);
        shown = null;
        if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo(type));
    }
}
