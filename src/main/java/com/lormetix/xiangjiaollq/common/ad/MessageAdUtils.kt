/*
 * Wraps one AnyThink native feed-ad placement and renders its ad into a single container view. The
 * ATNative is built with a network listener that forwards load success or failure to an optional
 * AdEventListener. The init block adds a source-status listener that only prints progress for each
 * ad source. Callers run loadAd, wait for messageFinishLoadingAD or check isAdReady, and then call
 * showAd. showAd takes the loaded NativeAd, destroys the one shown before it, attaches event and
 * close listeners, and renders into the view given at construction.
 */
package com.lormetix.xiangjiaollq.common.ad

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd

public class MessageAdUtils(
    placementID: String,
    private var mContext: Context,
    private var mAdView: ATNativeAdView,
    adViewWidth: Int
) {

    /**
     * Callbacks to the owner; both clicks and close-button taps arrive as messageChangeExtra, so
     * the owner cannot tell them apart.
     */
    interface AdEventListener {
        fun messageFinishLoadingAD()
        fun messageFailed(error: String?, adInfo: ATAdInfo?)
        fun messageChangeExtra()
    }

    /**
     * Stays null until setAdEventListener is called; every call site uses a safe call, so events
     * before that are dropped without error.
     */
    private var adEventListener: AdEventListener? = null
    fun setAdEventListener(listener: AdEventListener) {
        this.adEventListener = listener
    }

    /**
     * Holds the ad currently rendered; it stays uninitialized until the first showAd, which is why
     * showAd checks isInitialized before destroying it.
     */
    private lateinit var mNativeAd: NativeAd
    /**
     * Property initializers run before the init block, so atNative exists when init attaches the
     * source listener; the callbacks read adEventListener when they fire, not when they are
     * created.
     */
    private val atNative: ATNative = ATNative(mContext, placementID, object : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            println("信息流广告：加载成功")
            adEventListener?.messageFinishLoadingAD()
        }

        override fun onNativeAdLoadFail(adError: AdError?) {
            println("信息流广告：加载失败: ${adError?.fullErrorInfo}")
            // A load failure has no ad info, so the second argument is always null on this path.
            adEventListener?.messageFailed(adError?.fullErrorInfo, null)
        }
    })

    init {
        // Logging only: none of these callbacks changes state or reaches adEventListener.
        atNative.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                println("信息流广告：onAdSourceBiddingAttempt Info: $adInfo")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                println("信息流广告：onAdSourceBiddingFilled Info: $adInfo")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
                println("信息流广告：onAdSourceBiddingFail Info: $adInfo")
                println("信息流广告：onAdSourceBiddingFail error:" + adError.getFullErrorInfo())
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                println("信息流广告：onAdSourceAttempt Info: $adInfo")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                println("信息流广告：onAdSourceLoadFilled Info: $adInfo")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
                println("信息流广告：onAdSourceLoadFail Info: $adInfo")
                println("信息流广告：onAdSourceLoadFail error: " + adError.getFullErrorInfo())
            }
        })
    }

    // LoadAD
    fun loadAd() {
        // Returns at once; the outcome arrives later through onNativeAdLoaded or
        // onNativeAdLoadFail above.
        atNative.makeAdRequest()
    }

    fun isAdReady() : Boolean {
        // Only queries the SDK's cached status and never starts a load.
        return atNative.checkAdStatus().isReady
    }

    // Show AD
    fun showAd(){
        // Call only after the ad is ready; the declared non-null NativeAd type makes Kotlin throw
        // if the SDK returns null here.
        val nativeAd: NativeAd = atNative.nativeAd
        // Release the previously shown ad before replacing it
        if (::mNativeAd.isInitialized) {
            mNativeAd.destory()
        }
        // Replaced only after the old ad is destroyed, so at most one shown ad is held at a time.
        mNativeAd = nativeAd
        // Native Ad Listener
        mNativeAd.setNativeEventListener(object : ATNativeEventExListener {
            override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
                System.out.println("信息流广告：广告显示: " + entity?.toString())
            }

            override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                System.out.println("信息流广告：点击 " + entity?.toString())
                // Clicks trigger the same owner callback as the close button below.
                adEventListener?.messageChangeExtra()
            }

            override fun onAdVideoStart(view: ATNativeAdView?) {
                System.out.println("信息流广告：开始播放")
            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {
                System.out.println("信息流广告：播放结束")
            }

            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                System.out.println("信息流广告：播放进度")
            }

            override fun onDeeplinkCallback(view: ATNativeAdView?, adInfo: ATAdInfo?, isSuccess: Boolean) {
                System.out.println("信息流广告：DeeplinkCallback")
            }

        })

        // Close listener
        mNativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
                System.out.println("信息流广告：点击移除")
                adEventListener?.messageChangeExtra()
            }
        })

        // Render AD View
        mNativeAd.renderAdContainer(mAdView, null)
    }
}
