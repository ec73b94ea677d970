/*
 * Gives a view a filled oval background in a colour picked at random from a fixed palette; each
 * call builds a new drawable.
 */
package com.lormetix.xiangjiaollq.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.Random;

public class ColorUtils {
    // Dark enough for white text.
    private static final int[] COLORS = {0xFF3F51B5, 0xFF00897B, 0xFFE53935, 0xFF8E24AA, 0xFFF4511E, 0xFF1E88E5};
    private static final Random random = new Random();

    public static void setRandomCircleBackground(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // nextInt(COLORS.length) returns an index from 0 to 5, one per palette colour, each
        // equally likely.
        drawable.setColor(COLORS[random.nextInt(COLORS.length)]);
        view.setBackground(drawable);
    }
}
