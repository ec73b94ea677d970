package com.lormetix.xiangjiaollq.listener;

/**
 * Callback with the clicked item's name and whether the click selected it.
 */
public interface SelectItemListener {
    void clickItemName(String name,boolean isSelected);
}
