/*
 * Single-method callback that receives an Overview to configure, usable as a lambda.
 */
package com.lormetix.xiangjiaollq.common.morewindow.internal

import com.lormetix.xiangjiaollq.common.morewindow.component.overview.views.Overview

fun interface RecentListInterface {

    fun execute(layout: Overview)
}
