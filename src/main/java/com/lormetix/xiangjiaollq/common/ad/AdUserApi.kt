/*
 * Declares the ad and user endpoints as Retrofit suspend calls, each returning the raw Response
 * around a ServiceResponse, so callers check the HTTP status themselves.
 */
package com.lormetix.xiangjiaollq.common.ad

import com.lormetix.xiangjiaollq.common.manager.NetworkManager
import com.lormetix.xiangjiaollq.common.manager.ServiceResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AdUserApi {

    @GET("/api/getConfig")
    suspend fun getConfig(): Response<ServiceResponse>

    @GET("/api/ad_list_app")
    suspend fun getAdList(): Response<ServiceResponse>


    @POST("/api/ad_view")
    suspend fun getAdView(
        @Body adView: adViewParams
    ): Response<ServiceResponse>

    @POST("/api/Index/setUser")
    suspend fun createUserAPI(): Response<ServiceResponse>


    companion object {

        // Created once, on first access, from the shared NetworkManager.retrofit.
        val instance: AdUserApi by lazy {
            NetworkManager.retrofit.create(AdUserApi::class.java)
        }
    }

}
