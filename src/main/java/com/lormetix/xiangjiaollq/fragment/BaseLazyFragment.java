/*
 * Adds lazy loading and page ads on top of the visibility tracking. lazyLoadData runs on the first
 * resume after each view creation, and duration keeps the milliseconds since then when the view or
 * the fragment is destroyed. showPageAd looks up the ad settings for a position and, if they are
 * enabled, loads either an interstitial or a message-flow ad into the given view; when the ad flow
 * ends or no ad can be shown, successShowAd(typeName) lets the subclass go on. The interstitial
 * callbacks share adShowing, isAdFirstFail, nowAdViewModel and adShowCount. showAgain reports each
 * shown ad, and its reply can ask for one more ad.
 */
package com.lormetix.xiangjiaollq.fragment;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.google.gson.Gson;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.ad.AdUserApiHelper;
import com.lormetix.xiangjiaollq.common.ad.AdViewModel;
import com.lormetix.xiangjiaollq.common.ad.InterstitialAdUtils;
import com.lormetix.xiangjiaollq.common.ad.MessageAdUtils;
import com.lormetix.xiangjiaollq.common.ad.adViewParams;
import com.lormetix.xiangjiaollq.common.manager.AdListModel;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.utils.MyLoading;
import com.lormetix.xiangjiaollq.common.utils.Utils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLazyFragment extends BaseFragment {
    public String mPageId;
    /**
     * Milliseconds cast to int, measured from the start time of the last lazy load.
     */
    public int duration;
    // 是否第一次加载
    protected boolean isFirstLoad = true;
    private long startTime;

    /**
     * Created on the first interstitial request and then reused. Its listener is attached only
     * once and reads the adListModel field at callback time, so a later showPageAd call changes
     * which typeName successShowAd receives.
     */
    InterstitialAdUtils interstitialAdUtils = null;
    private MessageAdUtils messageAdUtils;
    private AdListModel adListModel = null;
    private AdViewModel nowAdViewModel = null;
    /**
     * Counts impressions over the fragment's lifetime and is sent with each report; for example,
     * the third shown ad reports 3.
     */
    private int adShowCount = 0;//广告展示次数
    /**
     * Allows one retry. The first failed load reloads, and the second gives up, calls
     * successShowAd and clears it for the next flow.
     */
    private boolean isAdFirstFail = false;
    /**
     * Stays 1 from showAd until the close callback. While it is 1, a finished load is treated as a
     * preload and not shown, and showAgain may start a reload.
     */
    private int adShowing = 0;// 0未展示，1正在展示广告
    /**
     * Set true in onResume or showPageAd when the settings have status 1; nothing here sets it
     * back to false.
     */
    public boolean isCanShowAd = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets a re-created view run lazyLoadData again on its next resume.
        isFirstLoad = true;  //view销毁的时候需要重新走懒加载
        // For example, a start time of 10000 and a destroy at 13500 give 3500.
        duration = (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad)
        {
            startTime = System.currentTimeMillis();
            // The load runs before the flag is cleared, so the start time is set just before the
            // data load.
            lazyLoadData();
            isFirstLoad = false;
        }
        // Read again on every resume, so a change to the index-ad settings is picked up.
        adListModel  = AdSdkManager.INSTANCE.getAdModel(NormalConstants.AdPositionIndexAd);
        if (adListModel != null && adListModel.getStatus() == 1) {
            isCanShowAd = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        duration = (int) (System.currentTimeMillis() - startTime);
    }

    public String getmPageId() {
        return mPageId;
    }

    protected abstract void lazyLoadData();

    protected void successShowAd(String typeName) {

    }

    public void showPageAd(String typeName, String adPosition,ATNativeAdView view){
        adListModel = AdSdkManager.INSTANCE.getAdModel(adPosition);
        if (adListModel != null && adListModel.getStatus() == 1) {//开启了
            adListModel.setTypeName(typeName);
            isCanShowAd = true;
            if(!adPosition.equals(NormalConstants.AdPositionIndexAd))
            {
                // A loading dialog is shown for every position except the index ad; the ad
                // callbacks or the fallback branches close it.
                MyLoading.showLoadingDialog(getContext());
            }
            if (adListModel.getAdType().equals(NormalConstants.AdTypeInterstitial)) {//插屏
                // A repeat request only loads; the listener from the first creation still handles
                // the events.
                if(interstitialAdUtils != null){
                   interstitialAdUtils.loadAd();
                }else{
                    interstitialAdUtils = new InterstitialAdUtils(adListModel.getAdId(), getContext(), getActivity());
                    interstitialAdUtils.loadAd();
                    interstitialAdUtils.setAdEventListener(new InterstitialAdUtils.AdEventListener() {
                        @Override
                        public void interstitialFinishLoadingAD() {
                            // A load that finishes while an ad is showing is a preload for the
                            // next ad and is shown later by the close callback.
                            if (adShowing == 0) {//缓存加载成功
                                //这个加载成功需要将加载中的提示关闭
                                MyLoading.closeDialog();
                                if(interstitialAdUtils.isAdReady()){
                                    adShowing = 1;
                                    interstitialAdUtils.showAd();
                                }
                                else{
                                    // Allows one retry when the ad is not ready: with the flag
                                    // false, it reloads and sets the flag true; the next miss
                                    // calls successShowAd and sets the flag back to false.
                                    if(!isAdFirstFail){
                                        interstitialAdUtils.loadAd();
                                    }else{
                                        successShowAd(adListModel.getTypeName());
                                    }
                                    isAdFirstFail = !isAdFirstFail;
                                }
                            }
                        }

                        @Override
                        public void interstitialFinishLoadingShow(ATAdInfo aTAdInfo) {
                            MyLoading.closeDialog();
                            // Clearing the flag after a successful show gives the next failure its
                            // own retry.
                            isAdFirstFail = false;
                            // Cleared so that closing the ad before the report reply arrives falls
                            // through to successShowAd.
                            nowAdViewModel = null;
                            if (aTAdInfo != null) {
                                adShowCount++;
                                Double publisherRevenue = aTAdInfo.getPublisherRevenue();
                                int isHeaderBidding = aTAdInfo.isHeaderBiddingAdsource();
                                String networkName = aTAdInfo.getNetworkName();
                                Double ecpm = aTAdInfo.getEcpm();
                                // Revenue and eCPM come from the shown ad's info and are formatted
                                // as text in showAgain.
                                showAgain(publisherRevenue, isHeaderBidding, networkName, ecpm);
                            }
                        }

                        @Override
                        public void interstitialFinishExtra(ATAdInfo aTAdInfo) {
                            adShowing = 0;
                            MyLoading.closeDialog();
                            isAdFirstFail = false;
                            // A positive count from the report reply means showAgain has already
                            // started a preload, so the next ad is shown instead of ending the
                            // flow.
                            if (nowAdViewModel != null && nowAdViewModel.getCount() > 0) {// 还有下一条数据
                                adShowing = 1;
                                interstitialAdUtils.showAd();
                            } else {
                                successShowAd(adListModel.getTypeName());
                            }
                        }

                        @Override
                        public void interstitialFailed(String error, ATAdInfo aTAdInfo) {
                            adShowing = 0;
                            // Uses the same one-retry toggle as the ready check above: the first
                            // failure reloads, and the second closes the dialog and calls
                            // successShowAd.
                            if(!isAdFirstFail){
                                interstitialAdUtils.loadAd();
                            }else{
                                MyLoading.closeDialog();
                                successShowAd(adListModel.getTypeName());
                            }

                            isAdFirstFail = !isAdFirstFail;
                        }
                    });
                }
            }
            else if(adListModel.getAdType().equals(NormalConstants.AdTypeMessageFlow))//信息流
            {
                // Without a container view, no message-flow ad is loaded: the action runs at once.
                if (view == null) {
                  MyLoading.closeDialog();
                  successShowAd(typeName);
                  return;
                }
                // Each call creates a new loader for the given view and replaces the previous one;
                // the view becomes visible only once an ad is ready.
                messageAdUtils = new MessageAdUtils(adListModel.getAdId(), getContext(),view,Utils.getScreenWidth(getContext()));
                messageAdUtils.loadAd();
                messageAdUtils.setAdEventListener(new MessageAdUtils.AdEventListener() {
                    @Override
                    public void messageFinishLoadingAD() {
                        if(messageAdUtils.isAdReady()){
                            view.setVisibility(View.VISIBLE);
                            messageAdUtils.showAd();
                        }
                    }

                    @Override
                    public void  messageChangeExtra() {
                        // Hides the view and loads a fresh ad, which is shown again by
                        // messageFinishLoadingAD.
                        messageAdUtils.loadAd();
                        view.setVisibility(View.GONE);
                    }
                    @Override
                    public void  messageFailed(String error, ATAdInfo adInfo) {
                        view.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other ad types are not shown here; the action runs at once.
                MyLoading.closeDialog();
                successShowAd(typeName);
            }
        }
    }
    //上报
    private  void showAgain(Double publisherRevenue, int isHeaderBidding, String networkName, Double ecpm){
         // Revenue is formatted with six decimals and eCPM with two, and Locale.US keeps a dot as
         // the separator; for example, 0.0123 gives "0.012300" and 12.3456 gives "12.35".
         adViewParams adSubmit = new adViewParams( adListModel.getId(), String.format(Locale.US, "%.6f",publisherRevenue),adShowCount, isHeaderBidding,  networkName,   String.format(Locale.US, "%.2f",ecpm));
        AdUserApiHelper.INSTANCE.getAdViewJava(adSubmit, (responseData, throwable) -> {
            if(throwable == null && responseData != null && responseData.isSuccessful()){
                if(responseData.body() != null && responseData.body().getStatus() == 200 ){
                    // The generic data of the response body goes through Gson to JSON and back to
                    // become an AdViewModel.
                    String  adStr = new Gson().toJson(responseData.body().getData());
                    nowAdViewModel = new Gson().fromJson(adStr, AdViewModel.class);
                    if(nowAdViewModel != null){
                        // An answer after the close is too late: the action has already run.
                        if(adShowing == 1 && nowAdViewModel.getCount() > 0){//还有新的广告信息

                            // The reload runs after 500 ms on the Timer's own background thread,
                            // which then ends.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Preloads the next interstitial. adShowing is still 1, so the
                                    // load callback does not show it; interstitialFinishExtra
                                    // shows it when the current ad closes.
                                    interstitialAdUtils.loadAd();
                                    timer.cancel();
                                }
                            }, 500);
                        }
                    }
                }
            }

            return null;
        });

    }
}
