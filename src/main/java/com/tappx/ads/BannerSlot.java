package com.tappx.ads;

/** BannerController's link back to its adapter. */
public final class BannerSlot {
    public final TappxBannerAdapter banner;

    public BannerSlot(TappxBannerAdapter banner) {
        this.banner = banner;
    }
}
