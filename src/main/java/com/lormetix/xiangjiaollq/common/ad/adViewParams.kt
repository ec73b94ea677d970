/*
 * Holds per-ad stats: revenue and eCPM as strings, show count, bidding flag.
 */
package com.lormetix.xiangjiaollq.common.ad

data class adViewParams(
    val id: Int,
    val price: String, //收益
    val showCount: Int, //展示次数
    val isHeaderBidding: Int, //是否头部竞价
    val networkName: String,
    val eCpm: String
)
