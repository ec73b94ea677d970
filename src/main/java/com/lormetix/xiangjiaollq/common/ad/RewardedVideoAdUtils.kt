/*
 * Wraps one AnyThink rewarded-video placement shown on a fixed Activity. Construction creates the
 * ATRewardVideoAd, and init attaches a lifecycle listener that maps SDK events onto
 * AdEventListener callbacks, plus a source-status listener that only logs. The call order is
 * loadAd, then rewardFinishLoadingAD or isAdReady, then showAd. Load and playback failures both
 * arrive as rewardFailed. Play end and click only log, while close maps to rewardFinishExtra and
 * the reward grant maps to rewardOnReward.
 */
package com.lormetix.xiangjiaollq.common.ad

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardedVideoAdUtils(
    placementID: String,
    private var mContext: Context,
    private var mActivity: Activity
) {

    interface AdEventListener {
        fun rewardFinishLoadingAD()
        fun  rewardFinishLoadingShow(adInfo: ATAdInfo?)
        fun rewardFinishExtra(adInfo: ATAdInfo?)
        fun rewardOnReward(adInfo: ATAdInfo?)
        fun rewardFailed(error: String?, adInfo: ATAdInfo?)
    }

    /**
     * Created in a property initializer that runs before init, so the listeners below attach to
     * this instance.
     */
    private val mRewardVideoAd = ATRewardVideoAd(mContext, placementID)

    /**
     * Null until set; safe calls drop any event raised before setAdEventListener.
     */
    private var adEventListener: AdEventListener? = null
    fun setAdEventListener(listener: AdEventListener) {
        this.adEventListener = listener
    }

    init {
        mRewardVideoAd.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                println("激励广告：加载成功")
                adEventListener?.rewardFinishLoadingAD()
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                println("激励广告：加载失败: ${adError?.fullErrorInfo}")
                // Passing null adInfo separates load failures from playback failures, which
                // forward the SDK's adInfo.
                adEventListener?.rewardFailed(adError?.fullErrorInfo, null)
            }

            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                println("激励广告：广告显示: $adInfo")
                adEventListener?.rewardFinishLoadingShow(adInfo)
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                println("激励广告：广告播放结束: " + adInfo.toString())
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
                println("激励广告：广告播放错误: ${adError?.fullErrorInfo}")
                adEventListener?.rewardFailed(adError?.getFullErrorInfo(), adInfo)
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                println("激励广告：广告关闭: " + adInfo.toString())
                // Closing is the only end-of-ad event forwarded; play end above just logs.
                adEventListener?.rewardFinishExtra(adInfo)
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                println("激励广告：广告点击: $adInfo")
            }

            override fun onReward(adInfo: ATAdInfo?) {
                println("激励广告：广告激励下发: " + adInfo.toString())
                // Formats revenue to six decimals, e.g. 0.0123 prints as 0.012300; if adInfo is
                // null, the formatter prints "null" for that argument.
                println("激励广告：激励${String.format("%.6f", adInfo?.getPublisherRevenue())} ecpm:${adInfo?.getEcpm()}")
                adEventListener?.rewardOnReward(adInfo)
            }
        })

        // Logging only, mirroring the native-ad source listener; none of these callbacks reach
        // adEventListener.
        mRewardVideoAd.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceBiddingAttempt Info: $adInfo")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceBiddingFilled Info: $adInfo")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
                println("激励广告：onAdSourceBiddingFail Info: $adInfo")
                println("激励广告：onAdSourceBiddingFail error:" + adError.getFullErrorInfo())
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceAttempt Info: $adInfo")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceLoadFilled Info: $adInfo")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
                println("激励广告：onAdSourceLoadFail Info: $adInfo")
                println("激励广告：onAdSourceLoadFail error: " + adError.getFullErrorInfo())
            }
        })
    }

    // LoadAD
    fun loadAd() {
        // Asynchronous; the result comes through onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailed.
        mRewardVideoAd.load()
    }

    // IS LoadAD
    fun isAdReady() : Boolean {
        // Reads readiness without starting a load.
        return mRewardVideoAd.isAdReady
    }

    // Show RewardVideoAd
    fun showAd() {
        // Always uses the Activity fixed at construction; the playback results come back through
        // the listener set in init.
        mRewardVideoAd.show(mActivity)
    }
}
