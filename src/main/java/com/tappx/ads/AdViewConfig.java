package com.tappx.ads;

import android.content.Context;

/** Per-load holder between an ad controller and its web content. */
public final class AdViewConfig {
    public final Context context;
    public AdContent content;
    public final AdViewCallback contentListener = new AdViewController(this);
    public BannerListener host;
    public int widthPx;
    public int heightPx;

    public AdViewConfig(Context context) {
        this.context = context;
    }
}
