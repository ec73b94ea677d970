/*
 * Process-wide holder of the signed-in user, app and device metadata, ad settings and remote
 * config, whose fields the request interceptor reads as header values. init must run first with a
 * Context: it loads the saved user, fills the package, version, network and channel fields,
 * restores stored ad settings, and starts an asynchronous config fetch. The user and ad settings
 * live in one private SharedPreferences file, with the user stored as Gson JSON. deleteUser and
 * navigateToHome replace the whole task stack with WebActivity or MainActivity.
 */
package com.lormetix.xiangjiaollq.common.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.edit
import com.google.gson.Gson
import com.lormetix.xiangjiaollq.activity.base.MainActivity
import com.lormetix.xiangjiaollq.activity.base.WebActivity
import com.lormetix.xiangjiaollq.common.ad.AdUserApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.net.ConnectivityManager

object UserManager {
    // SharedPreferences 存储键
    private const val PREFS_NAME = "user_prefs"
    private const val KEY_USER = "user_data"
    private const val KEY_TopOnId = "topon_appId"
    private const val KEY_TopOnKey = "topon_key"
    private const val Key_Bf = "bf_status"
    private var _currentUser: UserInfoModel? = null
    /**
     * Never null: the cached user comes first, then prefs, then an empty model. A value read from
     * prefs is not cached back, so later reads hit prefs again.
     */
    val currentUser: UserInfoModel
        get() = _currentUser ?: loadUserFromPrefs() ?: UserInfoModel()

    /**
     * Any use before init throws UninitializedPropertyAccessException, including a read of
     * currentUser.
     */
    private lateinit var appContext: Context

    var versionCode: Int = 0
    var chanelType: String = ""
    var versionName: String = ""
    var packageName: String = ""
    var networkName: String = ""
    var oaId: String = ""
    var topOnAppId: String = ""
    var topOnKey: String = ""
    var bf_status: Int = 0
    var configModel: ConfigModel = ConfigModel()

    fun init(context: Context) {
        // Set first because every helper below reads prefs or package data through it.
        appContext = context
        // 初始化时从 SharedPreferences 加载数据
        _currentUser = loadUserFromPrefs()
        getDeviceInfo()
        getTopOn()
        // Returns at once; configModel keeps its default until the background fetch finishes.
        getConfig()
    }

    /**
     * 更新用户信息并持久保存
     */
    fun updateUser(user: UserInfoModel) {
        _currentUser = user
        saveUserToPrefs(user)
    }

    /**
     * 登出用户
     */
    fun deleteUser() {
        // Memory and prefs are cleared before the restart. NEW_TASK is required when starting from
        // a non-Activity context, and CLEAR_TASK drops the existing back stack.
        _currentUser = null
        clearUserFromPrefs()
        appContext.startActivity(Intent(appContext, WebActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    fun navigateToHome() {
        appContext.startActivity(Intent(appContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    /**
     * 使用SharedPreferences持久化保存用户数据
     */
    private fun saveUserToPrefs(user: UserInfoModel) {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = Gson().toJson(user)
        prefs.edit {
            putString(KEY_USER, json)
        }
    }

    /**
     * 从SharedPreferences加载用户数据
     */
    private fun loadUserFromPrefs(): UserInfoModel? {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_USER, null)
        return try {
            // A missing entry gives a null string, for which Gson returns null; malformed JSON is
            // caught and also yields null.
            Gson().fromJson(json, UserInfoModel::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 清除SharedPreferences中的用户数据
     */
    private fun clearUserFromPrefs() {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit {
            remove(KEY_USER)
        }
    }

    @SuppressLint("MissingPermission")
    private fun getDeviceInfo() {
        packageName = appContext.packageName
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        versionName = packageInfo.versionName.toString()
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt keeps only the low 32 bits of the long version code.
            packageInfo.longVersionCode.toInt()
        } else {
            packageInfo.versionCode
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Any cellular link is reported as "4G/5G" whatever its generation; no active network
        // gives an empty string.
        networkName = if (capabilities == null) {
            ""
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            "Wi-Fi"
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            "4G/5G"
        } else {
            "else"
        }

        val appInfo = appContext.packageManager
            .getApplicationInfo(
                packageName,
                android.content.pm.PackageManager.GET_META_DATA
            )

        chanelType = appInfo.metaData.getString("CHANNEL").toString()
    }

    fun saveAdToPrefs(appId: String, appKey: String, bfStatus: Int) {
        // The in-memory fields update at once, while the single edit block writes all three keys
        // together through apply.
        topOnAppId = appId
        topOnKey = appKey
        bf_status = bfStatus
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit {
            putString(KEY_TopOnId, appId)
            putString(KEY_TopOnKey, appKey)
            putInt(Key_Bf, bfStatus)
        }
    }

    private fun getTopOn() {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val appid = prefs.getString(KEY_TopOnId, "")
        val key = prefs.getString(KEY_TopOnKey, "")
        val status = prefs.getInt(Key_Bf, 0)
        // Only non-empty stored strings and a positive status override the fields, so defaults set
        // before init are not replaced by empty values.
        if (!appid.isNullOrEmpty()) {
            topOnAppId = appid
        }
        if (!key.isNullOrEmpty()) {
            topOnKey = key
        }
        if (status > 0) {
            bf_status = status
        }
    }

    private fun getConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            // A failed request (no connection, or a 401 after deleteUser) keeps the current config.
            val response = try { AdUserApi.instance.getConfig() } catch (e: Exception) { return@launch }
            if (response.isSuccessful) {
                if (response.body()?.status == 200) {
                    // data arrives untyped, so it is serialized back to JSON and parsed into
                    // ConfigModel; a JSON empty array means no config and leaves configModel
                    // unchanged.
                    val json = Gson().toJson(response.body()?.data)
                    if (json != "[]"){
                        configModel = Gson().fromJson(json, ConfigModel::class.java)
                    }
                }
            }
        }
    }

}
