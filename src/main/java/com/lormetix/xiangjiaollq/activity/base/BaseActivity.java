/*
 * Base screen that sets the status bar style and runs an ad before a page action. showPageAd looks
 * up the ad settings for a position. When they are enabled and of the interstitial type, it loads
 * an interstitial; in every other case it calls successShowAd, which a subclass overrides to
 * perform the action the ad stood in front of. The listener callbacks share adShowing,
 * isAdFirstFail, adShowCount and nowAdViewModel. After a show, showAgain reports the impression,
 * and if the server replies with a positive count it preloads another ad that is shown when the
 * current one closes.
 */
package com.lormetix.xiangjiaollq.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.google.gson.Gson;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.ad.AdUserApiHelper;
import com.lormetix.xiangjiaollq.common.ad.AdViewModel;
import com.lormetix.xiangjiaollq.common.ad.InterstitialAdUtils;
import com.lormetix.xiangjiaollq.common.ad.adViewParams;
import com.lormetix.xiangjiaollq.common.manager.AdListModel;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.utils.MyLoading;
import com.lormetix.xiangjiaollq.common.utils.statusbar.StatusBarCompat;
import com.lormetix.xiangjiaollq.common.utils.statusbar.StatusBarStyleEnum;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {
    /**
     * Reused across calls while the placement id stays the same; replaced, with a new listener,
     * when a different ad id comes in.
     */
    InterstitialAdUtils interstitialAdUtils = null;
    private AdListModel adListModel = null;
    /**
     * Server answer for the last shown ad; a positive count means one more ad is to be shown once
     * the current one closes.
     */
    private AdViewModel nowAdViewModel = null;
    /**
     * Counts interstitials shown on this screen and is sent with each impression report; it is
     * incremented before the report, so the first report carries 1.
     */
    private int adShowCount = 0;
    /**
     * Set after the first failed or not-ready load. A second failure ends the flow through
     * successShowAd instead of retrying, and clears it for the next flow.
     */
    private boolean isAdFirstFail = false;
    /**
     * 1 while an ad is being shown, 0 after it closes or fails; finish-loading callbacks are
     * ignored while it is 1.
     */
    private int adShowing = 0;
    /**
     * Set true once an enabled ad config is found; nothing in this class sets it back to false.
     */
    public boolean isCanShowAd = false;
    public int statusHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Measured before setTopMargin is called, so an override there receives the real height.
        statusHeight = StatusBarCompat.getStatusBarHeight(this);
        setTopMargin(statusHeight);
        // Each screen tries the index ad when created; no loading dialog is shown for this
        // position.
        showPageAd("", NormalConstants.AdPositionIndexAd);
        AdSdkManager.INSTANCE.getAdList();
    }

    /**
     * 状态栏相关配置
     */
    private void initStatusBar() {

        StatusBarStyleEnum statusBarStyle = getStatusBarStyle();
        if (statusBarStyle == null || statusBarStyle == StatusBarStyleEnum.NONE) {
            return;
        }
        //执行配置
        setStatusBarStyle(statusBarStyle);
    }

    /**
     * 状态栏样式，子界面可重写该方法；返回 NONE 或 null 时不做设置
     */
    protected StatusBarStyleEnum getStatusBarStyle() {
        return StatusBarStyleEnum.NORMAL_161827_LIGHT_ENUM;
    }

    /**
     * 设置status样式
     *
     * @param statusStyle 状态栏样式
     */
    public void setStatusBarStyle(StatusBarStyleEnum statusStyle) {
        setStatusBarStyle(statusStyle , this);
    }

    /**
     * 设置status样式
     *
     * @param statusStyle 状态栏样式
     */
    public void setStatusBarStyle(StatusBarStyleEnum statusStyle, Activity activity) {

        if (statusStyle.isFullScreen()) {
            if (-1 == statusStyle.getColorId()) {
                //全透明状态栏
                StatusBarCompat.fullScreenNoStatusBar(activity);
            } else {
                //透明布局加图片状态栏
                StatusBarCompat.fullScreenStatusBar(activity,
                        0, statusStyle.isLabelIsBlack());
            }
        } else {
            //普通状态栏，LIGHT_STATUS_BAR 为黑色字体；只设 LIGHT_NAVIGATION_BAR 时为白色字体
            StatusBarCompat.setStatusBar(activity, statusStyle.isLabelIsBlack()
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, statusStyle.getColorId());
        }

    }

    /**
     * No-op hook called from onCreate with the status bar height; a subclass can override it.
     */
    public void setTopMargin(int statusHeight){}

    public void showPageAd(String AdType, String AdPosition) {
        // A null model or a status other than 1 skips the ad and runs the action directly.
        adListModel = AdSdkManager.INSTANCE.getAdModel(AdPosition);
        if (adListModel != null && adListModel.getStatus() == 1) {
            adListModel.setTypeName(AdType);
            isCanShowAd = true;
            if (!AdPosition.equals(NormalConstants.AdPositionIndexAd)){
                MyLoading.showLoadingDialog(this);
            }

            if (adListModel.getAdType().equals(NormalConstants.AdTypeInterstitial)) {

                // The listener is attached when a helper is created for this ad id; later calls for
                // the same id just reload. Callbacks read the current adListModel field.
                if (interstitialAdUtils != null && interstitialAdUtils.getPlacementID().equals(adListModel.getAdId())) {
                    interstitialAdUtils.loadAd();
                } else {
                    interstitialAdUtils = new InterstitialAdUtils(adListModel.getAdId(), this, this);
                    interstitialAdUtils.loadAd();
                    interstitialAdUtils.setAdEventListener(new InterstitialAdUtils.AdEventListener() {
                        @Override
                        public void interstitialFinishLoadingAD() {
                            // Ignored while an ad is showing, so a preload started by showAgain
                            // does not pop up over the current ad; it is shown on close instead.
                            if (adShowing == 0) {
                                MyLoading.closeDialog();
                                if (interstitialAdUtils.isAdReady()) {
                                    adShowing = 1;
                                    interstitialAdUtils.showAd();
                                } else {
                                    if (isAdFirstFail){
                                        successShowAd(adListModel.getTypeName());
                                    }else {
                                        interstitialAdUtils.loadAd();
                                    }
                                    isAdFirstFail = !isAdFirstFail;
                                }
                            }
                        }

                        @Override
                        public void interstitialFinishLoadingShow(ATAdInfo adinfo) {
                            MyLoading.closeDialog();
                            // A successful show resets the retry flag, so a later failure gets its
                            // own reload.
                            isAdFirstFail = false;
                            nowAdViewModel = null;
                            // Without ad info, no impression is reported and no follow-up ad is
                            // fetched.
                            if (adinfo != null) {
                                adShowCount++;
                                showAgain(adinfo.getPublisherRevenue(),adinfo.isHeaderBiddingAdsource(),adinfo.getNetworkName(),adinfo.getEcpm());
                            }
                        }

                        @Override
                        public void interstitialFinishExtra(ATAdInfo adInfo) {
                            adShowing = 0;
                            MyLoading.closeDialog();
                            isAdFirstFail = false;
                            // nowAdViewModel was cleared when the ad was shown, so only a reply
                            // from showAgain for this ad can chain the next one.
                            if (nowAdViewModel != null && nowAdViewModel.getCount() > 0) {
                                adShowing = 1;
                                interstitialAdUtils.showAd();
                            } else {
                                successShowAd(adListModel.getTypeName());
                            }
                        }

                        @Override
                        public void interstitialFailed(String error, ATAdInfo adinfo) {
                            adShowing = 0;
                            // Failures share the flag with not-ready loads, so one not-ready
                            // result followed by one failure also ends the flow.
                            if (!isAdFirstFail) {
                                interstitialAdUtils.loadAd();
                            }else {
                                MyLoading.closeDialog();
                                successShowAd(adListModel.getTypeName());
                            }
                            isAdFirstFail = !isAdFirstFail;
                        }
                    });
                }
            } else {
                // Only interstitials are shown here; another type runs the action at once.
                MyLoading.closeDialog();
                successShowAd(AdType);
            }
        }else {
            successShowAd(AdType);
        }
    }

    /**
     * Empty hook, called with the type name once the ad flow ends or is skipped.
     */
    protected void successShowAd(String typeName) {

    }

    private void showAgain(Double publisherRevenue,int isHeaderBidding,String networkName,Double ECPM) {
        // Revenue is sent with six decimals and eCPM with two, with Locale.US keeping a dot as the
        // decimal point; for example, 0.0123 becomes 0.012300 and 1.5 becomes 1.50.
        adViewParams params = new adViewParams(
                adListModel.getId(),
                String.format(Locale.US, "%.6f",publisherRevenue),
                adShowCount,
                isHeaderBidding,
                networkName,
                String.format(Locale.US, "%.2f",ECPM));

        AdUserApiHelper.INSTANCE.getAdViewJava(params, (adViewResult, throwable) -> {
            if (throwable == null) {
                // Only a successful response whose body status is 200 updates nowAdViewModel; any
                // other result leaves it null, as it was set at show time.
                if (adViewResult != null && adViewResult.isSuccessful() && adViewResult.body() != null && adViewResult.body().getStatus() == 200) {
                    // Round-trips the data through JSON to turn it into an AdViewModel.
                    String json = new Gson().toJson(adViewResult.body().getData());
                    nowAdViewModel = new Gson().fromJson(json, AdViewModel.class);
                    // An answer after the close is too late: the action has already run.
                    if (adShowing == 1 && nowAdViewModel != null && nowAdViewModel.getCount() > 0) {
                        // When count is positive, the next ad loads 500 ms later on a Timer
                        // thread, which ends after it. It is shown once the current ad closes.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                if (!isDestroyed()) interstitialAdUtils.loadAd();
                            }
                        }, 500);
                    }
                }
            }
            return null;
        });
    }

}
