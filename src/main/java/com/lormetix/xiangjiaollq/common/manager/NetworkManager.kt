/*
 * Builds one shared Retrofit instance on Base_Url with Gson conversion. Its OkHttp client runs
 * RequestInterceptor and then ResponseInterceptor on each request, and allows 15 seconds to
 * connect and 15 seconds to read.
 */
package com.lormetix.xiangjiaollq.common.manager

import com.lormetix.xiangjiaollq.common.UrlConstants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkManager {
    // OkHttpClient 配置（拦截器、超时）
    private val client = OkHttpClient.Builder()
        .addInterceptor(RequestInterceptor())
        .addInterceptor(ResponseInterceptor())
        .connectTimeout(15L, TimeUnit.SECONDS) // 15秒连接超时
        .readTimeout(15L, TimeUnit.SECONDS)
        .build()
    // Retrofit 实例（全局唯一）
    val retrofit: Retrofit =  Retrofit.Builder()
        .baseUrl(UrlConstants.Base_Url)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()

}
