package com.lormetix.xiangjiaollq.common.ad

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

/**
 * Wraps one rewarded placement. Ads are shown in the Activity given at construction.
 */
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

    private val mRewardVideoAd = ATRewardVideoAd(mContext, placementID)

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

            override fun onRewardedVideoAdFailed(p0: AdError?) {
                println("激励广告：加载失败: ${p0?.fullErrorInfo}")
                // rewardFailed covers both load and playback failures. Only the playback path
                // passes ad info, and load failures always pass null.
                adEventListener?.rewardFailed(p0?.fullErrorInfo, null)
            }

            override fun onRewardedVideoAdPlayStart(p0: ATAdInfo?) {
                println("激励广告：广告显示: $p0")
                adEventListener?.rewardFinishLoadingShow(p0)
            }

            override fun onRewardedVideoAdPlayEnd(p0: ATAdInfo?) {
                println("激励广告：广告播放结束: " + p0.toString())
            }

            override fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: ATAdInfo?) {
                println("激励广告：广告播放错误: ${p0?.fullErrorInfo}")
                adEventListener?.rewardFailed(p0?.getFullErrorInfo(), p1)
            }

            override fun onRewardedVideoAdClosed(p0: ATAdInfo?) {
                println("激励广告：广告关闭: " + p0.toString())
                // Closing is reported separately from the reward. A close does not mean onReward
                // fired.
                adEventListener?.rewardFinishExtra(p0)
            }

            override fun onRewardedVideoAdPlayClicked(p0: ATAdInfo?) {
                println("激励广告：广告点击: $p0")
            }

            override fun onReward(p0: ATAdInfo?) {
                println("激励广告：广告激励下发: " + p0.toString())
                // Revenue is printed to six decimals, so 0.0123 becomes "0.012300". A null
                // argument prints "null".
                println("激励广告：激励${String.format("%.6f", p0?.getPublisherRevenue())} ecpm:${p0?.getEcpm()}")
                adEventListener?.rewardOnReward(p0)
            }
        })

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
        mRewardVideoAd.load()
    }

    // IS LoadAD
    fun isAdReady() : Boolean {
        // Reports whether a loaded ad is cached and can be shown now.
        return mRewardVideoAd.isAdReady
    }

    // Show RewardVideoAd
    fun showAd() {
        // Shows in mActivity, the Activity captured at construction.
        mRewardVideoAd.show(mActivity)
    }
}
