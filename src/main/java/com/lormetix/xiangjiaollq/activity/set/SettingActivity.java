/*
 * Settings menu whose clickable rows route to the privacy policy and user agreement web pages, the
 * permission screen and the feedback screen. Two labels show the app version and the getIcpApp
 * value from the config model held by UserManager.INSTANCE. All row clicks go through onClick by
 * view id, and the back image simply finishes the activity.
 */
package com.lormetix.xiangjiaollq.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.BaseActivity;
import com.lormetix.xiangjiaollq.activity.base.WebActivity;
import com.lormetix.xiangjiaollq.common.UrlConstants;
import com.lormetix.xiangjiaollq.common.manager.UserManager;
import com.lormetix.xiangjiaollq.common.utils.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_zc, ll_yh, ll_zx, ll_fk, ll_bb;
    private TextView tv_build, ip_name;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        ll_zc = findViewById(R.id.ll_zc);
        ll_yh = findViewById(R.id.ll_yh);
        ll_zx = findViewById(R.id.ll_zx);
        ll_fk = findViewById(R.id.ll_fk);
        ll_bb = findViewById(R.id.ll_bb);
        tv_build = findViewById(R.id.tv_build);
        ip_name = findViewById(R.id.ip_name);
        ll_zc.setOnClickListener(this);
        ll_yh.setOnClickListener(this);
        ll_zx.setOnClickListener(this);
        ll_fk.setOnClickListener(this);
        ll_bb.setOnClickListener(this);

        // Shows the version name with a "V" prefix, so "1.0.0" shows as "V1.0.0".
        tv_build.setText("V" + Utils.getVersionName(this));
        // The config is read once when the screen is built, so a later config change is not shown
        // until the activity is created again.
        ip_name.setText(UserManager.INSTANCE.getConfigModel().getIcpApp());

        backImg = findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Web rows pass a title and the result of a UrlConstants builder to jumpWebPage. The
        // permission and feedback rows start their activities directly, with no extras.
        switch (v.getId()) {
            case R.id.ll_zc:
                jumpWebPage("隐私政策", UrlConstants.privacyUrl(this));
                break;
            case R.id.ll_yh:
                jumpWebPage("用户协议", UrlConstants.userAgreementUrl(this));
                break;
            case R.id.ll_zx:
                startActivity(new Intent(SettingActivity.this, PermissionActivity.class));
                break;
            case R.id.ll_fk:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.ll_bb:

                break;
        }

    }

    private void jumpWebPage(String title, String jumpUrl) {
        // An empty or null URL from UrlConstants returns early, so the tap has no effect.
        // Otherwise the URL and title go to WebActivity as the "url" and "title" extras.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", jumpUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
