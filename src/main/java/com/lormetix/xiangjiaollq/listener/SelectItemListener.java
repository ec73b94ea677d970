package com.lormetix.xiangjiaollq.listener;

/**
 * Callback with the clicked item's type and whether the click was inside.
 */
public interface SelectItemListener {
    void clickItemName(String type,boolean isInside);
}
