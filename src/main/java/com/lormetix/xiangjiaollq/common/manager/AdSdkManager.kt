/*
 * Keeps the list of ad slots in memory and in SharedPreferences, and starts the ATSDK ad SDK.
 * initSDK must run first because it sets appContext, which the cache methods read. It then loads
 * the cached list and starts the SDK once. getAdList fetches the list on an IO coroutine, and only
 * a complete payload replaces adModelList and rewrites the cache. getAdModel reads whichever list
 * is current at the time of the call.
 */
package com.lormetix.xiangjiaollq.common.manager

import android.content.Context
import androidx.core.content.edit
import com.anythink.core.api.ATSDK
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lormetix.xiangjiaollq.common.UrlConstants
import com.lormetix.xiangjiaollq.common.ad.AdUserApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdSdkManager {

    var adModelList: Array<AdListModel>? = null
    private lateinit var appContext: Context
    private var isInitialized = false
    private const val KEY_AD = "ad_data"
    private const val PREFS_AD = "ad_prefs"

    fun initSDK(context: Context) {
        // appContext is set on every call, before the early return, so each call reloads the cache
        // even after the SDK has started.
        appContext = context
        // 先加载本地缓存的广告列表
        loadAdListFromPrefs()
        // 防止重复初始化
        if (isInitialized) {
            return
        }
        // Debug logging and the integration check run only when PRO_SERVER is false.
        if(!UrlConstants.PRO_SERVER){
            ATSDK.setNetworkLogDebug(true)

            ATSDK.integrationChecking(context.applicationContext);// 接入检测
        }
        val sdkVersion = ATSDK.getSDKVersionName()
        println("TakuSDK的版本:"+sdkVersion)
        // 展示广告是否个性化
        ATSDK.setPersonalizedAdStatus(1);

        // 初始化TopOn
        ATSDK.init(context, UserManager.topOnAppId, UserManager.topOnKey);

        // 开始初始化SDK
        ATSDK.start();
        // This flag is set only after start, so if an earlier call throws, a later initSDK runs
        // the whole setup again.
        isInitialized = true
    }

    fun getAdList(){
        // Each call opens a new scope, so overlapping calls can each write the list, and the last
        // one to finish wins.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val response = AdUserApi.instance.getAdList()
                if (response.isSuccessful ) {
                    // 请求成功
                    if (response.body()?.status == 200) {
                        // 请求成功

                        val json = Gson().toJson(  response.body()?.data )
                        // An empty array payload leaves the current list and the cache untouched.
                        if(json == "[]"){
                            return@launch
                        }
                        val adModel = Gson().fromJson<AdDataModel>(json,
                            AdDataModel::class.java)
                        // All three fields are required, so a payload with an appid but an empty
                        // list changes nothing.
                        if(adModel.toponAppid.length > 0
                            && adModel.toponAppKey.length > 0
                            && adModel.list.isNotEmpty()){

                            UserManager.saveAdToPrefs(adModel.toponAppid,adModel.toponAppKey,adModel.backInForeground)

                            val myArray: Array<AdListModel> = adModel.list.toTypedArray()
                            adModelList = myArray
                            saveAdListArr(myArray)
                        }
                    }else{

                        println("广告列表: ${response.body()}")
                    }
                } else {
                    // 请求失败
                    println("请求失败: ${response.errorBody()?.string()}")
                }
            } catch (e: Exception) {
                // Every failure is only printed, and adModelList keeps its previous value.
                println("网络请求异常: ${e.message}")
            }
        }
    }

    /**
     * This needs appContext from initSDK; without it, the lateinit access throws.
     */
    fun saveAdListArr(adModelList: Array<AdListModel>) {
        val prefs = appContext.getSharedPreferences(PREFS_AD, Context.MODE_PRIVATE)
        prefs.edit {
            putString(KEY_AD, Gson().toJson(adModelList))
        }
    }

    private fun loadAdListFromPrefs() {
        val prefs = appContext.getSharedPreferences(PREFS_AD, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_AD, null)

        // A missing key, or an empty stored array, leaves adModelList as it is.
        if (json != null) {
            val typeToken = object : TypeToken<Array<AdListModel>>() {}.type
            val array: Array<AdListModel> = Gson().fromJson(json, typeToken)
            if(array.isNotEmpty()){
                adModelList = array
            }
        }
    }

    /**
     * Scans in order and returns the first match, or null when no list is loaded or no entry has
     * this position.
     */
    fun getAdModel(adPosition:String):AdListModel?{
        val adModelArr = adModelList ?: return null
        for (item in adModelArr) {
            if (item.adPosition == adPosition) {
                return item  // 找到后立即返回
            }
        }
        return null
    }
}
