/*
 * Wraps one AnyThink ATInterstitial for a placement. The constructor creates the ad and attaches
 * two listeners: one logs every SDK callback and forwards load success, load or playback failure,
 * show and close to an optional AdEventListener, while the other only logs per-source progress.
 * Callers set the listener, call loadAd, check isAdReady, then call showAd on the stored activity.
 * Events arriving before setAdEventListener are logged and dropped.
 */
package com.lormetix.xiangjiaollq.common.ad

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener

class InterstitialAdUtils(val placementID: String, context: Context, activity: Activity) {
    private val mContext: Context
    private val mActivity: Activity
    private val mInterstitialAd: ATInterstitial
    /**
     * Null until setAdEventListener; every forward uses ?. so nothing is delivered while unset.
     */
    private var adEventListener: AdEventListener? = null

    init {
        mContext = context
        mActivity = activity
        // The ad is created with the context, while showAd later uses the activity given here.
        mInterstitialAd = ATInterstitial(context, placementID)

        mInterstitialAd.setAdListener(object : ATInterstitialExListener {
            override fun onInterstitialAdLoaded() {
                println("插屏广告：加载成功")
                adEventListener?.interstitialFinishLoadingAD()
            }

            override fun onInterstitialAdLoadFail(adError: AdError?) {
                println("插屏广告：加载失败: ${adError?.fullErrorInfo}")
                // Load failures and playback errors both call interstitialFailed with the SDK's
                // fullErrorInfo text and a null ad info, so the arguments alone do not tell the
                // two apart.
                adEventListener?.interstitialFailed(adError?.fullErrorInfo, null)
            }

            override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                println("插屏广告：广告显示: $adInfo")
                adEventListener?.interstitialFinishLoadingShow(adInfo)
            }

            override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
                println("插屏广告：广告点击: $adInfo")
            }

            override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                println("插屏广告：广告关闭: $adInfo")
                // Close maps to interstitialFinishExtra; clicks, video start and end, deeplink and
                // download-confirm callbacks are only logged.
                adEventListener?.interstitialFinishExtra(adInfo)
            }

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
                println("插屏广告：广告播放开始: $adInfo")
            }

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
                println("插屏广告：广告播放结束: $adInfo")
            }

            override fun onInterstitialAdVideoError(adError: AdError?) {
                println("插屏广告：广告播放错误: ${adError?.fullErrorInfo}")
                adEventListener?.interstitialFailed(adError?.fullErrorInfo, null)
            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                println("插屏广告：Deeplink: $adInfo-$isSuccess")
            }

            override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) {
                println("插屏广告：下载确认: ${context.toString()}--${adInfo.toString()}--${confirmInfo.toString()}")
            }
        })

        // Logs bidding and loading attempts, fills and failures for each ad source; nothing from
        // this listener reaches adEventListener.
        mInterstitialAd.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceBiddingAttempt Info: $adInfo")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceBiddingFilled Info: $adInfo")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
                println("插屏广告：onAdSourceBiddingFail Info: $adInfo")
                println("插屏广告：onAdSourceBiddingFail error:" + adError.fullErrorInfo)
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceAttempt Info: $adInfo")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceLoadFilled Info: $adInfo")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
                println("插屏广告：onAdSourceLoadFail Info: $adInfo")
                println("插屏广告：onAdSourceLoadFail error: " + adError.fullErrorInfo)
            }
        })
    }

    fun setAdEventListener(listener: AdEventListener) {
        // Replaces any earlier listener, since only one is held.
        adEventListener = listener
    }

    fun loadAd() {
        // The outcome arrives through onInterstitialAdLoaded or onInterstitialAdLoadFail, not as a
        // return value.
        mInterstitialAd.load()
    }

    fun isAdReady(): Boolean {
        return mInterstitialAd.isAdReady
    }

    fun showAd() {
        // Uses the activity from construction; readiness is not checked here, so callers call
        // isAdReady first.
        mInterstitialAd.show(mActivity)
    }

    /**
     * Receives the four events this class forwards; error is the SDK's fullErrorInfo text and may
     * be null.
     */
    interface AdEventListener {
        fun interstitialFinishLoadingAD()
        fun interstitialFailed(error: String?, adInfo: ATAdInfo?)
        fun interstitialFinishLoadingShow(adInfo: ATAdInfo?)
        fun interstitialFinishExtra(adInfo: ATAdInfo?)
    }
}
