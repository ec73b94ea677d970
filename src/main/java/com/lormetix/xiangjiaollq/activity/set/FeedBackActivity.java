/*
 * Collects a feedback text and a contact entry, and keeps a live character counter under the text.
 * On submit it checks that both fields are non-empty, then shows a loading dialog that closes
 * after two seconds with a thank-you toast. initView must run after setContentView, because every
 * listener is bound to views looked up from that layout.
 */
package com.lormetix.xiangjiaollq.activity.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.BaseActivity;
import com.lormetix.xiangjiaollq.common.utils.MyLoading;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity {

    private EditText editText;
    private TextView num_text;
    private Button submitBtn;
    private EditText ed_phone;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks);
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.feedback_text);
        num_text = findViewById(R.id.num_text);
        submitBtn = findViewById(R.id.submit_btn);
        ed_phone = findViewById(R.id.ed_phone);
        backImg = findViewById(R.id.image_edit_back);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedBackActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the counter from the full current length on each change, so typing the
                // 37th character shows "37/200". The 200 is only displayed text; no limit is
                // applied here.
                num_text.setText(String.format("%d/200", s.length()));
                Log.d("str===", s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitData() {
        String content = editText.getText().toString();
        String phone = ed_phone.getText().toString();
        // Content is checked before the contact, so when both are empty only the content toast
        // appears. TextUtils.isEmpty treats a string of spaces as non-empty, so such input passes
        // both checks.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTip(this, "反馈信息不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTip(this, "联系方式不能为空");
            return;
        }
        MyLoading.showLoadingDialog(this);
        // The runnable is queued on the button's handler and runs on the main thread 2 * 1000 =
        // 2000 ms later, where closing the dialog and showing a toast are allowed.
        submitBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLoading.closeDialog();
                ToastUtils.showTip(FeedBackActivity.this, "提交成功，感谢您的反馈");
            }
        }, 2 * 1000);
    }
}
