package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdPlaceholder;

/** Stand-in for the TopOn (AnyThink) ad SDK's NativeAd: renders a placeholder with a close button. */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView container;
    private View shown;

    NativeAd(ATAdInfo info) { this.info = info; }

    public void setNativeEventListener(ATNativeEventExListener l) { eventListener = l; }

    public void setDislikeCallbackListener(ATNativeDislikeListener l) { dislikeListener = l; }

    /** Renders into view, replacing what it held; the placeholder has no self-render layout to use. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        container = view;
        shown = AdPlaceholder.view(view.getContext(), "Close", v -> {
            if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
        });
        view.removeAllViews();
        view.addView(shown);
        AdPlaceholder.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, info);
        });
    }

    /** Releases the ad: removes its view and drops its listeners. */
    public void destory() {
        if (container != null) container.removeView(shown);
        eventListener = null;
        dislikeListener = null;
    }
}
