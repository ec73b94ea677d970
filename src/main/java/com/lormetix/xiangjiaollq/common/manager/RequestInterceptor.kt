/*
 * Adds app, device, network and account headers to each request passing through this OkHttp
 * interceptor, then hands the rebuilt request down the chain. Values come from UserManager fields
 * and NormalConstants. UserManager.init must have run first, since reading currentUser touches its
 * lateinit context.
 */
package com.lormetix.xiangjiaollq.common.manager

import com.lormetix.xiangjiaollq.common.NormalConstants
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
            .addHeader("oaId", UserManager.oaId) //OAID
            .addHeader("chanelType", UserManager.chanelType) //应用渠道
            .addHeader("packageName", UserManager.packageName) // 当前应用包名
            .addHeader("versionName", UserManager.versionName) // 版本号
            .addHeader("versionBuild", UserManager.versionCode.toString()) // 内部构建号
            .addHeader("network", UserManager.networkName) // 当前网络状态
        // Device strings are URL-encoded as UTF-8 because OkHttp rejects header values with
        // non-ASCII characters; spaces become '+', so "Xiaomi 13" is sent as "Xiaomi+13".
        builder.addHeader(
            "terminal",
            URLEncoder.encode(NormalConstants.deviceType, "UTF-8")
        ) //当前登录设备类型
        builder.addHeader("channel", URLEncoder.encode(NormalConstants.deviceModel, "UTF-8")) //设备品牌和型号
        builder.addHeader("deviceBrand", URLEncoder.encode(NormalConstants.deviceBrand, "UTF-8")) //设备品牌
        builder.addHeader(
            "deviceManufacturer",
            URLEncoder.encode(NormalConstants.deviceManufacturer, "UTF-8")
        ) //设备厂商
            .addHeader("SDKVersion", NormalConstants.SDKVersion.toString()) //SDK版本号
            .addHeader("OSVersion", NormalConstants.OSVersion) //设备系统版本号
        // The default UserInfoModel has an empty account_id, so requests made while logged out
        // carry no accountId header at all.
        val account_id: String = UserManager.currentUser.account_id
        if (account_id.isNotEmpty()) {
            builder.addHeader("accountId", account_id)
        }
        return chain.proceed(builder.build())
    }
}
