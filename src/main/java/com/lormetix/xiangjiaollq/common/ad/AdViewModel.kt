/*
 * Immutable holder for a single count, zero by default.
 */
package com.lormetix.xiangjiaollq.common.ad

data class AdViewModel(val count: Int = 0)
