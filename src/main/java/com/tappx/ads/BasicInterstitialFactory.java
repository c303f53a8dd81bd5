package com.tappx.ads;

/**
 * Last slot of the interstitial chain. No ad type reaches it in this build, so it declines all.
 */
public final class BasicInterstitialFactory implements AdAdapterFactory {
    public BasicInterstitialFactory(AdAdapter host, AdCallback sessionStats) {
    }

    @Override
    public boolean supports(ParsedAd adData) {
        return false;
    }

    @Override
    public BaseAdAdapter createAdapter() {
        throw new IllegalStateException();
    }
}
