package com.tappx.ads;

/**
 * One ad request as it goes to the server (PayloadBuilder writes it into the body).
 */
public final class AdRequestSpec {
    // "banner", "interstitial" or "rewarded".
    public String type;
    // "WxH" for banners, else null.
    public String size;
    public String bidId;
    // 1 for a load the app asked for, 2 for a preload.
    public int source = 1;
    public String requestKey;
    // 1-based: 1 default, 2 first view.
    public int viewability = 1;
    public String requestId;
    public String extraData;
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;
    public String quinary;
    public int width;
    public int height;
}
