package com.tappx.ads;

/** The companion creative of BannerWebViewClient: what a tap opens. */
public final class BannerState {
    public CreativeResource resource;
    public String clickUrl;
}
