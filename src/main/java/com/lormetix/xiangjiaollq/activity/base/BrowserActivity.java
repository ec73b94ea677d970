/*
 * Web page screen that loads a given url, or a search for a given term, in a WebView and keeps the
 * last accepted address to fall back on. The WebViewClient lets only https links through and sends
 * others back to oldUrl. The chrome client reloads oldUrl when a page title reports that the page
 * could not be reached. Each finished page asks for the web ad, and the bookmark menu asks for a
 * confirmation ad whose end adds the bookmark through successShowAd.
 */
package com.lormetix.xiangjiaollq.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.utils.SharedPreferencesUtil;
import com.lormetix.xiangjiaollq.common.utils.popupwindow.MenuPopupWindow;
import com.lormetix.xiangjiaollq.listener.BookMarkAdListener;
import com.lormetix.xiangjiaollq.listener.WebListener;

public class BrowserActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout rl_home, rl_menu, rl_tip;

    private WebView mWebView;

    /**
     * Start address, or the last address accepted by shouldOverrideUrlLoading; the page to go back
     * to when a link is refused or fails.
     */
    String oldUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        mWebView = findViewById(R.id.webView2);
        rl_tip = findViewById(R.id.rl_tip);
        rl_menu = findViewById(R.id.rl_menu);
        rl_home = findViewById(R.id.rl_home);


        rl_home.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        rl_tip.setOnClickListener(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String searchName = intent.getStringExtra("searchName");

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        //设置User-Agent
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36 TBS/045855");
        // A missing or empty url falls back to a search query for searchName, URL-encoded. The
        // starting address is the first place that rejected links return to.
        if (TextUtils.isEmpty(url)) {
            oldUrl = "https://cn.bing.com/search?q=" + Uri.encode(searchName == null ? "" : searchName);
            mWebView.loadUrl(oldUrl);
        } else {
            oldUrl = url;
            //加载需要显示的网页
            mWebView.loadUrl(url);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, so every load, reload or return to oldUrl can start
                // the web ad flow again.
                showPageAd("", NormalConstants.AdPositionWebAd);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("onReceivedError===", String.valueOf(errorCode) + description + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("网络连接", url);
                // Every requested link is stored under loadUrl before the check, including links
                // that are then refused.
                SharedPreferencesUtil.putString(BrowserActivity.this, "loadUrl", url);
                // 只放行 https 链接，其余链接回到上一个地址
                if (url.startsWith("http") && url.startsWith("https")) {
                    oldUrl = url;
                    return false;
                } else {
                    // Returning true cancels the requested load and goes back to oldUrl.
                    mWebView.loadUrl(oldUrl);
                    return true;
                }
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView view, String title) {
                // A page title containing this text is treated as a failed load, and oldUrl is
                // loaded in its place.
                if (title.contains("无法访问")){
                    mWebView.loadUrl(oldUrl);
                }
            }
        });
    }

    @Override

    public void onBackPressed() {
        // 如果WebView能后退一页,则执行后退(后退到上一个网页)的操作
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // 如果WebView不能后退页面,则执行finish的操作
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the page, its timers and its listeners, which hold this screen.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                // Opens MainActivity on top of this screen; this screen is not finished.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.rl_tip:
                SharedPreferencesUtil.putBoolean(this, "isWebActivity", true);
                startActivity(new Intent(this, TabReviewActivity.class));
                break;
            case R.id.rl_menu:
                // The menu's showAd hook runs the confirmation ad with type webBook, which
                // successShowAd later matches to add the bookmark.
                MenuPopupWindow menuPopupWindow = new MenuPopupWindow(BrowserActivity.this, new BookMarkAdListener() {
                    @Override
                    public void showAd() {
                        showPageAd("webBook", NormalConstants.AdPositionSure);
                    }
                });
                // Shown at the bottom of the screen, anchored to the window of rl_menu.
                menuPopupWindow.showAtLocation(rl_menu, Gravity.BOTTOM, 0, 0);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window behind the popup to an alpha of 0.4; this method does not
                // restore it.
                lp.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

                // The menu's refresh action reloads the current page, whatever flag value it
                // passes.
                menuPopupWindow.setClickRef(new WebListener() {
                    @Override
                    public void setStatic(boolean refeshStatic) {
                        mWebView.reload();
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    protected void successShowAd(String typeName) {
        super.successShowAd(typeName);
        // Only the webBook type adds a bookmark; the flow ends here whether the ad showed, failed
        // or was skipped, so the bookmark is added in each case.
        if (typeName.equals("webBook")){
            MenuPopupWindow.addBookMark();
        }
    }
}
