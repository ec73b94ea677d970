/*
 * Callback interface with one no-argument method that callers invoke to have the implementer show
 * something.
 */
package com.lormetix.xiangjiaollq.listener;

public interface BookMarkAdListener {
    void showAd();
}
