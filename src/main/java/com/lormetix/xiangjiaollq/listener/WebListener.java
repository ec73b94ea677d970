/*
 * Callback interface that passes one boolean flag to its implementer through setStatic.
 */
package com.lormetix.xiangjiaollq.listener;

public interface WebListener {
    void setStatic(boolean flag);
}
