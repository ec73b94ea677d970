package com.lormetix.xiangjiaollq.listener;

/**
 * Callback that receives the name of the history entry to delete.
 */
public interface HistoryDelItemListener {
    void delItem(String name);
}
