package com.lormetix.xiangjiaollq.common.utils.statusbar;

import android.graphics.Color;

/**
 * colorId is a colour int; -1 on a full-screen style would hide the status bar.
 */
public enum StatusBarStyleEnum {
    NONE(false, 0, false),
    // Normal bar in #161827 with light text
    NORMAL_161827_LIGHT_ENUM(false, 0xFF161827, false),
    // Transparent bar over the content with dark text
    FULLSCREEN_DARK_ENUM(true, Color.TRANSPARENT, true);

    private final boolean isFullScreen;
    private final int colorId;
    private final boolean labelIsBlack;

    StatusBarStyleEnum(boolean isFullScreen, int colorId, boolean labelIsBlack) {
        this.isFullScreen = isFullScreen;
        this.colorId = colorId;
        this.labelIsBlack = labelIsBlack;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isLabelIsBlack() {
        return labelIsBlack;
    }
}
