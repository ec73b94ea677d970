package com.lormetix.xiangjiaollq.listener;

/**
 * Callback that receives the type string of the item to delete.
 */
public interface HistoryDelItemListener {
    void delItem(String type);
}
