/*
 * Callback interface with one no-argument method that implementers run after a successful add.
 */
package com.lormetix.xiangjiaollq.listener;

public interface AddBookMarkListener {
    void addSuccess();
}
