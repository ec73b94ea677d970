/*
 * Describes one tab: a fixed id, plus a nullable BrowserActivity, a title and nullable icon and
 * picture drawables, all of which can be replaced.
 */
package com.lormetix.xiangjiaollq.common.morewindow

import android.graphics.drawable.Drawable

import com.lormetix.xiangjiaollq.activity.base.BrowserActivity

data class WebBean(val id : Int,var webView : BrowserActivity?,var tabTitle : String, var tabIcon : Drawable?, var picture : Drawable?)
{

}
