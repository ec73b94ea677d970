package com.lormetix.xiangjiaollq.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time, held statically until closeDialog.
 */
public class MyLoading {
    private static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        // A dialog still showing would lose its only reference, so it is closed first.
        closeDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
