/*
 * A non-cancelable privacy consent dialog: the constructor loads the privacy tips string, turns
 * the first occurrence of the user agreement and privacy policy phrases into colored, 16dp,
 * underline-free clickable links, and wires the exit and enter buttons. Every tap forwards to the
 * optional listener, which is read at click time, so it may be set after construction as long as
 * that happens before the user acts. onStart fixes the window width to 80% of the screen.
 */
package com.lormetix.xiangjiaollq.common.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormetix.xiangjiaollq.R;

/**
 * <自定义的隐私弹窗>
 */
public class PrivacyDialog extends Dialog {

    /**
     * Null until setOnPrivacyActionListener is called; every handler checks it, so without a
     * listener taps do nothing beyond any dismiss.
     */
    private OnPrivacyActionListener listener;

    public interface OnPrivacyActionListener {
        void onUserAgreementClicked();
        void onPrivacyPolicyClicked();
        void onEnterClicked();
        void onExitClicked();
    }

    public void setOnPrivacyActionListener(OnPrivacyActionListener listener) {
        this.listener = listener;
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);

        // With both cancel paths off, neither the back key nor an outside tap closes the dialog;
        // only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView privacyTextView = findViewById(R.id.tv_privacy_tips);
        TextView btnExit = findViewById(R.id.btn_exit);
        TextView btnEnter = findViewById(R.id.btn_enter);

        String fullText = context.getResources().getString(R.string.privacy_tips);

        // 设置用户协议的链接属性
        String userAgreement = "用户协议";
        // indexOf finds only the first occurrence, and the string must contain both phrases,
        // because a -1 start would make setSpan reject the range. A phrase found at index 10 spans
        // 10 to 14, since each phrase is four characters long.
        int userStartIndex = fullText.indexOf(userAgreement);
        int userEndIndex = userStartIndex + userAgreement.length();

        // 设置用户隐私政策的链接属性
        String privacyPolicy = "隐私政策";
        int policyStartIndex = fullText.indexOf(privacyPolicy);
        int policyEndIndex = policyStartIndex + privacyPolicy.length();

        // 创建 SpannableString 对象
        SpannableString spannableString = new SpannableString(fullText);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
        spannableString.setSpan(foregroundColorSpan, userStartIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
        spannableString.setSpan(foregroundColorSpan2, policyStartIndex, policyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes 16 a dip value, so the link text scales with screen density.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan1, userStartIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan2, policyStartIndex, policyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置点击事件处理程序
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理用户协议点击事件
                if(listener != null){
                    listener.onUserAgreementClicked();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // super.updateDrawState is not called, so the paint's link color is not applied
                // and the main color from the ForegroundColorSpan shows, without an underline.
                ds.setUnderlineText(false);

            }
        };
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理隐私政策点击事件
                if(listener != null){
                    listener.onPrivacyPolicyClicked();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // 设置可点击的文本段
        spannableString.setSpan(userAgreementClickableSpan, userStartIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyPolicyClickableSpan, policyStartIndex, policyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);



        // 去掉点击时的高亮背景
        privacyTextView.setHighlightColor(Color.TRANSPARENT);
        // 设置 TextView 的可点击事件
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // 将 SpannableString 设置给 TextView
        privacyTextView.setText(spannableString);

        //不同意按钮
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and the enter button below
                // follows the same order.
                PrivacyDialog.this.dismiss();
                if(listener != null){
                    listener.onExitClicked();
                }
            }
        });
        //同意
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.this.dismiss();
                if(listener != null){
                    listener.onEnterClicked();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Runs on each show, after super.onStart; the width is 80% of the screen truncated to an
        // int, e.g. 1080 px becomes 864 px, while the height keeps its layout value.
        params.width = (int) (displayMetrics.widthPixels * 0.8);
        getWindow().setAttributes(params);
    }

}
