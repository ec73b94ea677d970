/*
 * On click, calls divideAllWebView on WebTabManager, finishes the application's current activity
 * and then posts UpdateWebTabEvent on the default EventBus.
 */
package com.lormetix.xiangjiaollq.common.morewindow.presenter

import android.content.Context
import android.view.View

import com.lormetix.xiangjiaollq.MyApplication
import com.lormetix.xiangjiaollq.common.morewindow.internal.UpdateWebTabEvent
import com.lormetix.xiangjiaollq.common.morewindow.internal.WebTabManager

import org.greenrobot.eventbus.EventBus

class WebViewPresenter {
    fun onClick(view: View){
        WebTabManager.Instance.getInstance().divideAllWebView()
        MyApplication.getInstance().currentActivity.finish()
        EventBus.getDefault().post(UpdateWebTabEvent())
    }

    fun catchWebView(context: Context){
        WebTabManager.Instance.getInstance().cacheWebTab.last().webView
    }
}
