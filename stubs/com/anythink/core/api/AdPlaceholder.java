package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Not an SDK class: the placeholder ad views and main-thread reporting shared by the TopOn stand-ins. */
public final class AdPlaceholder {
    public static final String NETWORK = "Placeholder Network";
    /** Tag of the close (or skip) button. */
    public static final String CLOSE_TAG = "ad_close";

    private AdPlaceholder() {}

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Reports a load's source attempt and fill. */
    public static void filled(ATAdSourceStatusListener l, ATAdInfo info) {
        if (l != null) {
            l.onAdSourceAttempt(info);
            l.onAdSourceLoadFilled(info);
        }
    }

    /** An "Ad" label over a button that runs click. */
    public static LinearLayout view(Context c, String button, View.OnClickListener click) {
        LinearLayout l = new LinearLayout(c);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setBackgroundColor(Color.DKGRAY);
        TextView t = new TextView(c);
        t.setText("Ad");
        t.setTextColor(Color.WHITE);
        t.setTextSize(32);
        l.addView(t);
        Button b = new Button(c);
        b.setText(button);
        b.setTag(CLOSE_TAG);
        b.setOnClickListener(click);
        l.addView(b);
        return l;
    }

    /** Shows a full-screen ad dialog; onClose runs once it is closed. */
    public static void dialog(Activity a, Runnable onClose) {
        Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(view(a, "Close", v -> d.dismiss()));
        d.setOnDismissListener(x -> onClose.run());
        d.show();
    }
}
