package com.tappx.ads;

/**
 * Chain slot for ad-manager interstitials. No ad type reaches it in this build, so it declines all.
 */
public final class AdManagerInterstitialFactory implements AdAdapterFactory {
    public AdManagerInterstitialFactory(AdAdapter host, JobQueue jobQueue, AdCallback sessionStats) {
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
