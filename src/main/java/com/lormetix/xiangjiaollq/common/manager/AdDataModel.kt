/*
 * Holds the ad payload that AdSdkManager.getAdList parses from the server response.
 */
package com.lormetix.xiangjiaollq.common.manager

data class AdDataModel(
    val toponAppid: String = "",
    val toponAppKey: String = "",
    val backInForeground: Int = 0,
    val list: List<AdListModel> = emptyList()
)
