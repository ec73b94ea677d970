/*
 * A splash screen that first requires stored privacy consent, then runs a progress bar while it
 * sets up the user and analytics, loads or reuses the ad configuration, and may load a splash ad.
 * Every path ends in jumpActivity. The bar finishing, ad failures and timeouts, and failed or
 * empty ad-list replies can all trigger it. The activity is its own splash-ad listener. A load
 * that arrives while paused is held in needShowSplashAd until onResume. After an ad is shown, the
 * server's reply to showAgain can relaunch this activity, carrying the counters in the intent, so
 * that another ad is shown.
 */
package com.lormetix.xiangjiaollq.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.google.gson.Gson
import com.lormetix.xiangjiaollq.R
import com.lormetix.xiangjiaollq.activity.base.MainActivity
import com.lormetix.xiangjiaollq.activity.base.WebActivity
import com.lormetix.xiangjiaollq.common.NormalConstants
import com.lormetix.xiangjiaollq.common.UrlConstants
import com.lormetix.xiangjiaollq.common.ad.AdUserApi
import com.lormetix.xiangjiaollq.common.ad.AdViewModel
import com.lormetix.xiangjiaollq.common.ad.adViewParams
import com.lormetix.xiangjiaollq.common.manager.AdDataModel
import com.lormetix.xiangjiaollq.common.manager.AdListModel
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager
import com.lormetix.xiangjiaollq.common.manager.UserInfoModel
import com.lormetix.xiangjiaollq.common.manager.UserManager
import com.lormetix.xiangjiaollq.common.utils.dialog.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements ATSplashAdListener and passes itself to the ATSplashAd built in showAd, so the load,
 * show and dismiss results arrive in the overrides below.
 */
class SplashActivity : AppCompatActivity(), ATSplashAdListener {

    /**
     * Created only in showAd. It stays null when no splash ad was requested, and onResume and
     * onDestroy then skip it.
     */
    private var splashAd: ATSplashAd? = null

    /**
     * The splash-position entry from AdSdkManager.getAdModel. Its status must be 1 for an ad to
     * load, and its id is reported back in showAgain.
     */
    private var adListModel: AdListModel? = null
    /**
     * True between onResume and onPause. onAdLoaded reads it to decide between showing the ad now
     * and deferring it.
     */
    private var inForeground = false
    /**
     * Filled in by showAgain's server reply and read by onAdDismiss. A count above 0 relaunches
     * the splash for another ad.
     */
    private var nowAdViewModel: AdViewModel? = null

    // 定义全局变量
    private var backInForeground: Int = 0
    /**
     * Number of ads shown so far across chained relaunches, passed along in the intent. A value
     * above 0 shortens the bar and skips the early SDK init.
     */
    private var adShowCount: Int = 0
    /**
     * Kept so that stopAnimator and onAdLoaded can cancel the bar before it ends.
     */
    private var animator: ValueAnimator? = null

    // 加载广告结束，没有加载出来，等到onResume 再去显示
    private var needShowSplashAd = false

    /**
     * ValueAnimator.cancel() also calls onAnimationEnd, so this flag keeps a cancelled bar from
     * navigating away.
     */
    var isCancelled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the extra is absent. A nonzero value makes jumpActivity only finish
        // instead of opening MainActivity, and it skips the early SDK init in begainInit.
        backInForeground = intent.getIntExtra("backInForeground", 0)
        adShowCount = intent.getIntExtra("adShowCount", 0)
        setContentView(R.layout.splash_activity)

        // 检查 SharedPreferences 中是否存在 privacyStatus
        val sharedPreferences = getSharedPreferences("appStatus", MODE_PRIVATE)
        val privacyStatus = sharedPreferences.getString("privacyStatus", null)

        // Only onEnterClicked writes this key, so begainInit runs only after consent was given,
        // now or on an earlier launch.
        if (privacyStatus.isNullOrEmpty()) {
            // 如果不存在，显示隐私协议弹窗
            showPrivacy()
        } else {
            begainInit()
        }
    }


    /**
     * Grows the loading line from startValue to the container's width. When it ends uncancelled it
     * calls jumpActivity, which caps how long the splash waits for an ad.
     */
    private fun begainAnimator() {
        val parentLayout = findViewById<LinearLayout>(R.id.splash_loading_bg)
        val viewToAnimate = findViewById<LinearLayout>(R.id.splash_loading_ll_bg)
        val lineDrawable = findViewById<LinearLayout>(R.id.splash_loading_ll_line)

        // Posted so the width is read after layout; read earlier, it would be 0 and the bar would
        // end at once.
        parentLayout.post {
            val parentWidth = viewToAnimate.width.toFloat()
            var startValue = 0
            var duration = 10000L
            // Example with a 1000 px container: the first splash animates 0 to 1000 over 10 s,
            // while a relaunch after an ad animates 500 to 1000 over 7 s.
            if (adShowCount > 0) {
                startValue = (parentWidth / 2).toInt()
                duration = 7000L
            }
            // 创建动画
            val animator = ValueAnimator.ofInt(
                startValue,
                parentWidth.toInt()
            )
            animator.duration = duration
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // Changes the existing layout params in place, so requestLayout is needed to apply
                // the new width.
                lineDrawable.layoutParams.width = value
                lineDrawable.requestLayout()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                    println("动画取消时执行的操作")
                }

                // This is the bar's navigation path; it is skipped when onAdLoaded, stopAnimator
                // or onDestroy cancelled it.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelled) {
                        // 动画结束时执行的操作
                        println("动画结束时执行的操作")
                        jumpActivity()
                    }
                }
            })

            animator.start()
            this.animator = animator
        }
    }

    /**
     * Starts the bar first, so a deadline exists even if the user, analytics or ad setup stalls.
     */
    private fun begainInit() {
        begainAnimator()
        // 初始化用户
        UserManager.init(this)
        // Analytics is initialised before getOaid, which runs on the same SDK.
        UMConfigure.init(
            this,
            NormalConstants.uMengKey,
            UserManager.chanelType, UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        // 判断用户是否登录
        UMConfigure.getOaid(this) { oaid ->
            // 处理 oaid 的逻辑
            if (oaid != null) {
                UserManager.oaId = oaid
            }
            // Runs inside the oaid callback, after any oaid is stored, so account creation is
            // requested only after that. It happens only while no account id is saved, so each
            // launch retries until one is.
            if (UserManager.currentUser.account_id.isEmpty()) {
                // 进行登录
                createUser()
            }
        }

        //只有第一次启动才会加载广告,
        if (adShowCount == 0 && backInForeground == 0 && UserManager.topOnKey.isNotEmpty()) {
            // On the first splash of a launch with a stored key, the SDK starts immediately. The
            // fetch paths below also call initSDK after saving new keys.
            AdSdkManager.initSDK(this)
        }

        // A cached ad list skips the network and goes straight to the splash-position check.
        val adModelList = AdSdkManager.adModelList

        if (adModelList == null || adModelList.size == 0) {

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // 发起网络请求
                    val response = AdUserApi.instance.getAdList()
                    if (response.isSuccessful) {
                        // 处理响应数据
                        val downViewResponse = response.body()
                        // The body's own status field must be 200, in addition to HTTP success.
                        if (downViewResponse?.status == 200) {
                            val jsonResponse = Gson().toJson(response.body()?.data)
                            // data is serialised back to JSON; an empty array means no ad
                            // configuration, so the splash leaves.
                            if (jsonResponse == "[]") {
                                // 转入MainActivity
                                jumpActivity()
                            } else {
                                val adData = Gson().fromJson(jsonResponse, AdDataModel::class.java)
                                Log.d("获取保存数据==", Gson().toJson(adData))

                                // The app id, app key and placement list are all required before
                                // anything is saved; if any is missing, no ad is tried.
                                if (adData.toponAppid.isEmpty().not() && adData.toponAppKey.isEmpty().not() && adData.list.isEmpty().not()) {
                                    UserManager.saveAdToPrefs(
                                        adData.toponAppid,
                                        adData.toponAppKey,
                                        adData.backInForeground
                                    )

                                    AdSdkManager.initSDK(this@SplashActivity)

                                    val arr = adData.list.toTypedArray()

                                    // Cached in memory and persisted, so later launches find a
                                    // list at 148 and take the cached branch.
                                    AdSdkManager.adModelList = arr

                                    AdSdkManager.saveAdListArr(arr)

                                    adListModel =
                                        AdSdkManager.getAdModel(NormalConstants.AdPositionSplashAd)

                                    // Only status 1 loads an ad; any other value or a missing
                                    // entry leaves at once.
                                    if (adListModel?.status == 1) {
                                        showAd()
                                    } else {
                                        // 转入MainActivity
                                        jumpActivity()
                                    }
                                } else {
                                    // 转入MainActivity
                                    jumpActivity()
                                }

                            }
                        } else {
                            // 转入MainActivity
                            jumpActivity()
                            println("广告列表: $response" + ".body()")
                            // 处理错误状态码
                        }

                    } else {
                        // An HTTP failure or exception here gets one retry. againRequestAd never
                        // retries and leaves on any failure, so at most two requests are made.
                        againRequestAd()
                        val errorBody = response.errorBody()?.string()
                        println("请求失败: $errorBody")
                    }
                } catch (e: Exception) {
                    againRequestAd()
                    println("网络请求异常: ${e.message}")
                }
            }
        } else {
            // Cached path: the same status check as after a fetch, with no network call.
            adListModel = AdSdkManager.getAdModel(NormalConstants.AdPositionSplashAd)

            if (adListModel?.status == 1) {
                showAd()
            } else {
                // 转入MainActivity
                jumpActivity()
            }
        }

    }


    /**
     * Runs without waiting. Failures are only printed, and begainInit asks again on the next
     * launch while the account id is still empty.
     */
    private fun createUser() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 发起网络请求
                val response = AdUserApi.instance.createUserAPI()
                if (response.isSuccessful) {
                    // 处理响应数据
                    val downViewResponse = response.body()
                    if (downViewResponse?.status == 200) {
                        val jsonResponse = Gson().toJson(response.body()?.data)
                        // An empty array means the server sent no user, so the stored user is left
                        // unchanged.
                        if (jsonResponse != "[]") {
                            // 转换为 ResponseUserInfo 对象
                            val userInfo =
                                Gson().fromJson(jsonResponse, UserInfoModel::class.java)
                            // After this, the account id is no longer empty, so later launches
                            // skip createUser.
                            UserManager.updateUser(userInfo)
                        }
                    } else {
                        println(" 创建账号: $response" + ".body()")
                        // 处理错误状态码
                    }

                } else {
                    val errorBody = response.errorBody()?.string()
                    println("请求失败: $errorBody")
                }
            } catch (e: Exception) {
                println("网络请求异常: ${e.message}")
            }
        }
    }

    /**
     * An empty placement id is passed when adListModel is null. Results arrive in onAdLoaded,
     * onAdLoadTimeout or onNoAdError.
     */
    private fun showAd() {
        // 创建到开屏广告对象
        splashAd = ATSplashAd(this, adListModel?.adId ?: "", this, 8000)

        //广告预加载；可判断广告平台是否需要拉取广告ui界面
        splashAd!!.loadAd()

        // The status listener set next only logs per-source bidding and loading events; it does
        // not affect navigation.
        println("开屏广告：开始加载")
        // 广告状态监听回调接口
        splashAd!!.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(aTAdInfo: ATAdInfo) {
                println("开屏广告：onAdSourceBiddingAttempt Info: $aTAdInfo")
            }

            override fun onAdSourceBiddingFilled(aTAdInfo: ATAdInfo) {
                println("开屏广告：onAdSourceBiddingFilled Info: $aTAdInfo")
            }

            override fun onAdSourceBiddingFail(aTAdInfo: ATAdInfo, adError: AdError) {
                println("开屏广告：onAdSourceBiddingFail Info: $aTAdInfo")
                println("开屏广告：onAdSourceBiddingFail error:" + adError.fullErrorInfo)
            }

            override fun onAdSourceAttempt(aTAdInfo: ATAdInfo) {
                println("开屏广告：onAdSourceAttempt Info: $aTAdInfo")
            }

            override fun onAdSourceLoadFilled(aTAdInfo: ATAdInfo) {
                println("开屏广告：onAdSourceLoadFilled Info: $aTAdInfo")
            }

            override fun onAdSourceLoadFail(aTAdInfo: ATAdInfo, adError: AdError) {
                println("开屏广告：onAdSourceLoadFail Info: $aTAdInfo")
                println("开屏广告：onAdSourceLoadFail error: ${adError.fullErrorInfo}")
            }
        })
    }

    /**
     * Same parsing and saving as the first fetch in begainInit, but every failure branch calls
     * jumpActivity, so the splash never waits on a third request.
     */
    private fun againRequestAd() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 发起网络请求
                val response = AdUserApi.instance.getAdList()
                if (response.isSuccessful) {
                    // 处理响应数据
                    val downViewResponse = response.body()
                    if (downViewResponse?.status == 200) {
                        val jsonResponse = Gson().toJson(response.body()?.data)
                        if (jsonResponse == "[]") {
                            // 转入MainActivity
                            jumpActivity()
                        } else {
                            val adData = Gson().fromJson(jsonResponse, AdDataModel::class.java)
                            if (adData.toponAppid.isEmpty().not() && adData.toponAppKey.isEmpty().not() && adData.list.isEmpty().not()) {
                                UserManager.saveAdToPrefs(
                                    adData.toponAppid,
                                    adData.toponAppKey,
                                    adData.backInForeground
                                )

                                // Started here too, because the keys may be new or the early init
                                // was skipped.
                                AdSdkManager.initSDK(this@SplashActivity)

                                val arr = adData.list.toTypedArray()

                                AdSdkManager.adModelList = arr

                                AdSdkManager.saveAdListArr(arr)

                                adListModel =
                                    AdSdkManager.getAdModel(NormalConstants.AdPositionSplashAd)

                                if (adListModel?.status == 1) {
                                    showAd()
                                } else {
                                    // 转入MainActivity
                                    jumpActivity()
                                }
                            } else {
                                // 转入MainActivity
                                jumpActivity()
                            }
                        }
                    } else {
                        // 转入MainActivity
                        jumpActivity()
                        println("广告列表: $response" + ".body()")
                        // 处理错误状态码
                    }

                } else {
                    // 转入MainActivity
                    jumpActivity()
                    val errorBody = response.errorBody()?.string()
                    println("请求失败: $errorBody")
                }
            } catch (e: Exception) {
                // 转入MainActivity
                jumpActivity()
                println("网络请求异常: ${e.message}")
            }
        }

    }


    /**
     * Handles a deferral set by onAdLoaded once, clearing the flag first so a later resume does
     * not repeat it.
     */
    override fun onResume() {
        super.onResume()
        inForeground = true
        if (needShowSplashAd) {
            needShowSplashAd = false
            // We recommend the developer to call the isAdReady API to check whether the splash ad is ready.
            if (splashAd != null) {
                // If the ad expired while paused, the splash leaves. Otherwise onAdLoaded runs
                // again and, now in the foreground, shows the ad.
                if (!splashAd!!.isAdReady) {
                    jumpActivity()
                } else {
                    onAdLoaded(false)
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // From here, any onAdLoaded is deferred until the next onResume.
        inForeground = false
    }

    /**
     * Detaches every ad listener so SDK callbacks cannot reach the destroyed activity. The bar is
     * cancelled, and isCancelled keeps that from navigating.
     */
    override fun onDestroy() {
        super.onDestroy()
        splashAd?.run {
            setAdListener(null)
            setAdDownloadListener(null)
            setAdSourceStatusListener(null)
        }
        stopAnimator()
    }

    /**
     * Cancelling sets isCancelled through the listener, so the bar's end no longer calls
     * jumpActivity.
     */
    private fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    fun jumpActivity() {
        // The progress bar and the ad-list request can both end here: once finishing, later
        // calls do nothing, so the next screen opens once.
        if (isFinishing) return
        // On the first splash, MainActivity opens and the splash closes. When backInForeground is
        // nonzero, the splash only closes. Transitions are disabled both ways.
        if (backInForeground == 0) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }


    // 广告的回调方法
    override fun onAdLoaded(isTimeout: Boolean) {
        println("开屏广告：onAdLoaded---------isTimeout:$isTimeout")

        // If the ad loads while the activity is paused, showing is deferred. onResume consumes
        // needShowSplashAd once: it shows the ad if it is still ready, and leaves otherwise.
        if (splashAd!!.isAdReady) {
            if (!inForeground) {
                //We recommend the developer to recall the show splash Ad in onResume.
                needShowSplashAd = true
                return
            }

            // Stops the bar so its end cannot navigate while the ad is visible; from here the ad's
            // dismiss callback decides where to go.
            animator?.cancel()
            animator = null

            // The ad is rendered into this container inside the splash layout.
            val splashAdshow = findViewById<LinearLayout>(R.id.splash_ad_show)
            splashAd?.show(this@SplashActivity, splashAdshow)
            stopAnimator()

        } else {
            // Loaded but not ready means nothing can be shown, so the splash leaves.
            jumpActivity()
        }
    }

    override fun onAdLoadTimeout() {
        println("开屏广告：onAdLoadTimeout---------")
        // A timeout or no-fill both leave the splash, since no ad will come.
        jumpActivity()
    }

    override fun onNoAdError(adError: AdError?) {
        println("开屏广告：onNoAdError---------:${adError?.fullErrorInfo}")
        jumpActivity()
    }

    override fun onAdShow(adInfo: ATAdInfo?) {
        println("开屏广告：onAdShow:\n$adInfo")
        // Cleared before the new report is sent, so a dismiss never acts on the reply to an
        // earlier ad.
        nowAdViewModel = null
        adInfo?.run {
            // Incremented before reporting, so the first ad reports 1. The new value is also what
            // a relaunch from onAdDismiss carries forward.
            adShowCount++
            showAgain(
                publisherRevenue,
                isHeaderBiddingAdsource,
                networkName,
                ecpm
            )
        }
    }

    override fun onAdClick(adInfo: ATAdInfo?) {
        // Clicks are only logged; dismissal still goes through onAdDismiss.
        println("开屏广告：onAdClick:\n$adInfo")
    }

    override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        val type = extraInfo?.dismissType
        println("开屏广告：onAdDismiss type:${type}\n$adInfo")
        // If showAgain's reply arrived with count above 0, this splash is replaced by a new one
        // carrying both counters, which then shows a shorter bar and loads another ad. If the
        // reply is missing, has count 0, or has not arrived yet, the splash leaves.
        nowAdViewModel?.run {
            if (this.count > 0) {
                // 再次刷新显示
                val intent = Intent(this@SplashActivity, SplashActivity::class.java)
                intent.putExtra("backInForeground", backInForeground)
                intent.putExtra("adShowCount", adShowCount)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
                return
            }
        }
        jumpActivity()

    }

    /**
     * Reports the shown ad to the server. Locale.US forces a dot as the decimal separator, so
     * revenue 0.0123 becomes "0.012300" and ecpm 12.3 becomes "12.30".
     */
    private fun showAgain(
        amount: Double,
        isHeaderBidding: Int,
        networkName: String,
        ecpm: Double
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // 发起网络请求
            val response = try {
                AdUserApi.instance.getAdView(
                    adViewParams(
                        adListModel!!.id,
                        String.format(Locale.US, "%.6f", amount),
                        adShowCount,
                        isHeaderBidding,
                        networkName,
                        String.format(Locale.US, "%.2f", ecpm)
                    )
                )
            } catch (e: Exception) {
                // A failed request leaves nowAdViewModel null, so the dismiss that follows leaves
                // instead of relaunching.
                return@launch
            }
            if (response.isSuccessful) {
                // 处理响应数据
                val downViewResponse = response.body()
                if (downViewResponse?.status == 200) {
                    val jsonResponse = Gson().toJson(response.body()?.data)
                    // Written from the IO coroutine and read in onAdDismiss. A reply that arrives
                    // after dismissal has no effect.
                    nowAdViewModel = Gson().fromJson(jsonResponse, AdViewModel::class.java)
                }
            }
        }
    }


    /**
     * The agreement links open WebActivity over the dialog. Exit finishes without storing consent,
     * so the dialog appears again on the next launch.
     */
    private fun showPrivacy() {
        val privacyDialog = PrivacyDialog(this)
        privacyDialog.setOnPrivacyActionListener(object : PrivacyDialog.OnPrivacyActionListener {
            override fun onUserAgreementClicked() {
                // 跳转到用户协议页面
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra(
                    "url",
                    UrlConstants.userAgreementUrl(this@SplashActivity)
                )
                startActivity(intent)
            }

            override fun onPrivacyPolicyClicked() {
                // 跳转到隐私政策页面
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("title", "隐私协议")
                intent.putExtra(
                    "url",
                    UrlConstants.privacyUrl(this@SplashActivity)
                )
                startActivity(intent)
            }

            override fun onExitClicked() {
                // 退出应用程序
                finish()
            }

            override fun onEnterClicked() {
                // 保存隐私信息同意状态到 SharedPreferences
                val sharedPreferences = getSharedPreferences("appStatus", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // The check in onCreate tests only that a value exists, so the stored text itself
                // is never compared.
                editor.putString("privacyStatus", "true")
                editor.apply()

                // Init starts in the same session once consent is stored, with no restart.
                begainInit()
            }
        })
        privacyDialog.show()
    }
}
