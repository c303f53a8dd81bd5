package com.tappx.ads;

import com.google.android.gms.ads.AdSize;
import com.tappx.sdk.android.TappxBanner;

/**
 * The mediation slot's size as a Tappx banner size: exact matches only, anything else (no size
 * included) is the 320x50 banner.
 */
public final class AdSizeMapper {
    public static TappxBanner.AdSize map(AdSize size) {
        if (size != null && size.getWidth() == 728 && size.getHeight() == 90) {
            return TappxBanner.AdSize.BANNER_728x90;
        }
        if (size != null && size.getWidth() == 300 && size.getHeight() == 250) {
            return TappxBanner.AdSize.BANNER_300x250;
        }
        return TappxBanner.AdSize.BANNER_320x50;
    }
}
