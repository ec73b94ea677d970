/*
 * Shows one on/off image per runtime permission group, and tapping any switch opens the system
 * app-details screen, since the app cannot grant or revoke permissions itself. onResume recomputes
 * the images through setState, so after the user changes a permission in system settings and comes
 * back, the switches show the new state. The six text views all open the same privacy policy page
 * in WebActivity. Clicks from all twelve views go through the single onClick, which dispatches on
 * view id.
 */
package com.lormetix.xiangjiaollq.activity.set;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.BaseActivity;
import com.lormetix.xiangjiaollq.activity.base.WebActivity;
import com.lormetix.xiangjiaollq.common.UrlConstants;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_switch, img_switch2, img_switch3, img_switch4;
    private ImageView img_switch5, img_switch6;
    private TextView t3, t6, t9, t12, t15, t18;

    private ImageView backImg;

    /**
     * Each array is passed whole to EasyPermissions.hasPermissions, which reports granted only
     * when every entry is granted; for storage that means both read and write must be held.
     */
    private final String[] permissionCAMERA = {Manifest.permission.CAMERA};
    private final String[] permissionSTORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] permissionRecording = {Manifest.permission.RECORD_AUDIO};
    private final String[] permissionLOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final String[] permissionLPHONE = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        initView();
    }

    private void initView() {
        img_switch = findViewById(R.id.img_switch);
        img_switch2 = findViewById(R.id.img_switch2);
        img_switch3 = findViewById(R.id.img_switch3);
        img_switch4 = findViewById(R.id.img_switch4);
        img_switch5 = findViewById(R.id.img_switch5);
        img_switch6 = findViewById(R.id.img_switch6);
        backImg = findViewById(R.id.image_edit_back);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionActivity.this.finish();
            }
        });

        t3 = findViewById(R.id.t3);
        t6 = findViewById(R.id.t6);
        t9 = findViewById(R.id.t9);
        t12 = findViewById(R.id.t12);
        t15 = findViewById(R.id.t15);
        t18 = findViewById(R.id.t18);

        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);
        img_switch3.setOnClickListener(this);
        img_switch4.setOnClickListener(this);
        img_switch5.setOnClickListener(this);
        img_switch6.setOnClickListener(this);
        t3.setOnClickListener(this);
        t6.setOnClickListener(this);
        t9.setOnClickListener(this);
        t12.setOnClickListener(this);
        t15.setOnClickListener(this);
        t18.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are grouped so that the six switches share one action and the six text views share
        // another; a view id not listed falls out of the switch and does nothing.
        switch (view.getId()) {
            case R.id.img_switch:
            case R.id.img_switch2:
            case R.id.img_switch3:
            case R.id.img_switch4:
            case R.id.img_switch5:
            case R.id.img_switch6:
                jumpToAppPermissionSettings();
                break;
            case R.id.t3:
            case R.id.t6:
            case R.id.t9:
            case R.id.t12:
            case R.id.t15:
            case R.id.t18:
                jumpWebPage("隐私政策", UrlConstants.privacyUrl(this));
                break;
        }
    }

    private void jumpWebPage(String title, String jumpUrl) {
        // An empty or null URL returns before any Intent is built, so a tap with no privacy URL
        // available is silently ignored.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", jumpUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Refreshing here rather than in onCreate covers returning from the settings screen, which
        // pauses and then resumes this activity.
        super.onResume();
        setState();
    }

    private void setState() {
        // Switch images map to permissions as follows: img_switch is audio recording, img_switch2
        // is fine location, img_switch3 is storage, img_switch4 is camera and img_switch6 is phone
        // state.
        if (EasyPermissions.hasPermissions(this, permissionRecording)) {
            img_switch.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionLOCATION)) {
            img_switch2.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch2.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionSTORAGE)) {
            img_switch3.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch3.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionCAMERA)) {
            img_switch4.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch4.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionLPHONE)) {
            img_switch6.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch6.setBackgroundResource(R.mipmap.swi_close);
        }

    }

    public void jumpToAppPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's package name makes the settings screen open on
        // this app's details page. FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
