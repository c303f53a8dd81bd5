package com.tappx.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts the VAST parse uses to pick a media file: the screen size in pixels.
 */
public final class ParserSettings {
    public final int screenWidth;
    public final int screenHeight;

    public ParserSettings(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }
}
