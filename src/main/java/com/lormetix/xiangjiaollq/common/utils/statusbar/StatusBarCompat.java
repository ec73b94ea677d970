package com.lormetix.xiangjiaollq.common.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {

    public static int getStatusBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Hides the status bar.
     */
    public static void fullScreenNoStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Lays the content out under a status bar of the given colour (0 is transparent).
     */
    public static void fullScreenStatusBar(Activity activity, int color, boolean labelIsBlack) {
        setStatusBar(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | (labelIsBlack ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0), color);
    }

    /**
     * uiFlag goes to setSystemUiVisibility as is; color is a colour int.
     */
    public static void setStatusBar(Activity activity, int uiFlag, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(uiFlag);
    }
}
