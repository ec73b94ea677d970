package com.lormetix.xiangjiaollq.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetix.xiangjiaollq.databinding.ActivityWebBinding;

/**
 * Plain titled web page (agreements, privacy). Not a BaseActivity: it opens before privacy
 * consent and after logout, where page ads and the ad list request do not belong.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebBinding binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleTv.setText(getIntent().getStringExtra("title"));
        // No extras (the logout path) leaves the page empty.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            binding.webView2.loadUrl(url);
        }
        binding.imageEditBack.setOnClickListener(v -> finish());
    }
}
