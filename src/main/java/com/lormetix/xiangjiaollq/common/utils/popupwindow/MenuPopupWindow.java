/*
 * A full-width popup menu over an Activity. Add bookmark opens a BaseDialog with name and URL
 * inputs, bookmark and history open LabelActivity (history with index 1), and ref calls
 * setStatic(true) on any WebListener. Every row dismisses the popup, and dismiss resets the
 * Activity window's alpha and dim flag. The dialog's sure button only calls showAd; the static
 * addBookMark reads the shared view and saves the inputs.
 */
package com.lormetix.xiangjiaollq.common.utils.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.LabelActivity;
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;
import com.lormetix.xiangjiaollq.common.utils.dialog.BaseDialog;
import com.lormetix.xiangjiaollq.listener.BookMarkAdListener;
import com.lormetix.xiangjiaollq.listener.WebListener;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener{
    /**
     * view is static, so the last inflated bookmark view is shared by all instances: the static
     * addBookMark reads it, and takes its context, after the popup has closed, so it keeps that
     * activity until the next add_bookmark tap. mContext is each popup's own.
     */
    private Context mContext;
    private Activity mActivity;
    private static View view;
    private RelativeLayout add_bookmark,bookmark,history;
    private RelativeLayout ref;
    private WebListener webListener;
    private BookMarkAdListener bookMarkAdListener;
    public MenuPopupWindow(Context context, BookMarkAdListener bookMarkAdListener) {
        this.mContext = context;
        this.bookMarkAdListener = bookMarkAdListener;
        // The context must be an Activity: the cast fails otherwise, and dismiss needs the
        // Activity's window.
        this.mActivity = (Activity) context;
        // This local view holds the menu layout and shadows the static field, which only ever
        // holds the add-bookmark form.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_mune, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // and both of these go through the overridden dismiss.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x999999));
        add_bookmark = view.findViewById(R.id.add_bookmark);
        bookmark = view.findViewById(R.id.bookmark);
        history = view.findViewById(R.id.history);
        ref = view.findViewById(R.id.ref);
        ref.setOnClickListener(this);
        bookmark.setOnClickListener(this);
        history.setOnClickListener(this);
        add_bookmark.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bookmark:

                // 保存到静态字段，供 addBookMark() 读取输入内容
                view = LayoutInflater.from(mContext).inflate(R.layout.add_bookmark, null);
                BaseDialog.Companion.getInstance()
                        //点返回键是否可以关闭
                        .isCancelable(false)
                        //设置显示的view
                        .setLayoutView(view)
                        //开始设置 BaseDialog的属性
                        .setWindow(0.73, 0)
                        .setOnCancelClickListener(view.findViewById(R.id.cancle), dialog -> { //关闭dialog
                            dialog.dismiss();
                        })
                        .setOnSureClickListener(view.findViewById(R.id.sure), dialog -> {
                            // Only the ad is requested here; the inputs are left in the shared
                            // view for addBookMark to read.
                            bookMarkAdListener.showAd();
                            dialog.dismiss();
                        })
                        //开始显示
                        .showCenter();
                // The popup closes right after the dialog is shown, and the dialog keeps running
                // without it.
                dismiss();
                break;
            case R.id.bookmark:
                mContext.startActivity(new Intent(mContext, LabelActivity.class));
                dismiss();
                break;
            case R.id.history:
                Intent intent = new Intent(mContext, LabelActivity.class);
                intent.putExtra("index",1);
                mContext.startActivity(intent);
                dismiss();
                break;

            case R.id.ref:
                // webListener stays null until setClickRef is called; in that case ref only closes
                // the popup.
                if (webListener != null) {
                    webListener.setStatic(true);
                }
                dismiss();
                break;

        }
    }

    public static void addBookMark() {
        // view is null until add_bookmark has been tapped, so this must run after that. Both
        // values are trimmed, so a name of three spaces becomes empty and shows the tip without
        // saving.
        EditText ed_name = view.findViewById(R.id.ed_name);
        EditText ed_url = view.findViewById(R.id.ed_url);
        String ed_name_value = ed_name.getText().toString().trim();
        String ed_url_value = ed_url.getText().toString().trim();
        if (TextUtils.isEmpty(ed_name_value) || TextUtils.isEmpty(ed_url_value)) {
            ToastUtils.showTip(view.getContext(),"名称或者网址不能为空");
            return;
        }
        LabelHelper.addLabel(view.getContext(),ed_name_value,ed_url_value);
    }
    @Override
    public void dismiss(){
        super.dismiss();
        // Runs on every close path; alpha 1.0 and clearing FLAG_DIM_BEHIND undo dimming of the
        // Activity window, and setAttributes applies the change.
        WindowManager.LayoutParams lp=this.mActivity.getWindow().getAttributes();
        lp.alpha=1.0f;
        this.mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.mActivity.getWindow().setAttributes(lp);
    }

    public void setClickRef(WebListener webListener) {
        this.webListener = webListener;
    }
}
