package com.tappx.ads;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;

/**
 * What one preloading slot loads: unit, request options and format.
 */
public final class AdConfig {
    public final String adUnitId;
    public final AdRequest request;
    public final AdFormat format;

    // timeout is not read: the slot's own timing comes from the server's settings.
    public AdConfig(String adUnitId, AdRequest request, AdFormat format, long timeout) {
        this.adUnitId = adUnitId;
        this.request = request;
        this.format = format;
    }
}
