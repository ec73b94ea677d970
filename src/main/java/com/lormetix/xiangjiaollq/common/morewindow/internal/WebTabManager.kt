package com.lormetix.xiangjiaollq.common.morewindow.internal

import com.lormetix.xiangjiaollq.common.morewindow.WebBean

/**
 * The open tabs, kept for the app's lifetime. The last one is the current tab.
 */
class WebTabManager private constructor() {

    val cacheWebTab = ArrayList<WebBean>()
    private var nextId = 1

    init {
        // The home screen the app starts on is the first tab.
        addNewTab()
    }

    /** Adds a home tab, which has no page yet. */
    fun addNewTab() {
        cacheWebTab.add(WebBean(nextId++, null, "首页", null, null))
    }

    fun joinWebTabToLast(id: Int) {
        cacheWebTab.find { it.id == id }?.let {
            cacheWebTab.remove(it)
            cacheWebTab.add(it)
        }
    }

    /** Lets go of every tab's page; the tabs stay open. */
    fun divideAllWebView() {
        cacheWebTab.forEach { it.webView = null }
    }

    fun delList() {
        cacheWebTab.clear()
    }

    companion object Instance {
        private val manager = WebTabManager()

        fun getInstance() = manager
    }
}
