/*
 * Lets callers without coroutines post an ad view, with the result delivered through a callback.
 */
package com.lormetix.xiangjiaollq.common.ad

import com.lormetix.xiangjiaollq.common.manager.ServiceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

object AdUserApiHelper {

    fun getAdViewJava(
        params: adViewParams,
        callback: (Response<ServiceResponse>?, Throwable?) -> Unit
    ) {
        // The callback runs on an IO thread, not the caller's thread, and gets either the response
        // or the caught exception, with the other argument null.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = AdUserApi.instance.getAdView(params)
                callback(response, null)
            } catch (e: Exception) {
                callback(null, e)
            }
        }
    }
}
