/*
 * Holds one ad slot entry, which AdSdkManager.getAdModel matches by adPosition.
 */
package com.lormetix.xiangjiaollq.common.manager

data class AdListModel(
    val id: Int  = 0,
    var status: Int  = 0,
    val adPosition: String  = "",
    val adType: String  ="",
    val adId: String  = "",
    val isShowClose: Int  = 0,
    val sessionId: String  = "",
    var typeName: String  = ""
)
