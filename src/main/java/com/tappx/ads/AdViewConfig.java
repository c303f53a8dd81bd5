package com.tappx.ads;

import android.content.Context;

/** Per-load holder between an ad controller and its web content. */
public final class AdViewConfig {
    public AdContent content;
    public final AdViewCallback contentListener = new AdViewController(this);
    public BannerListener host;
    public int widthPx;
    public int heightPx;

    // The content builds its views on its own context, so this one is not kept.
    public AdViewConfig(Context context) {
    }
}
