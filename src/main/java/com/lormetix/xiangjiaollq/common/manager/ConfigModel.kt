/*
 * Holds one config value, icpApp, which defaults to a fixed string.
 */
package com.lormetix.xiangjiaollq.common.manager

data class ConfigModel(
    val icpApp: String = "苏ICP备2025169402号"
)
