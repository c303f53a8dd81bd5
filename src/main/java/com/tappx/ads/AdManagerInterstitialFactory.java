package com.tappx.ads;

/**
 * Chain slot for ad-manager interstitials. No ad type reaches it in this build, so it declines all.
 */
public final class AdManagerInterstitialFactory implements AdAdapterFactory {
    public final AdAdapter adManager;
    public final JobQueue jobQueue;
    public final AdCallback config;

    public AdManagerInterstitialFactory(AdAdapter adManager, JobQueue jobQueue, AdCallback config) {
        this.adManager = adManager;
        this.jobQueue = jobQueue;
        this.config = config;
    }

    @Override
    public boolean supports(AdData2 adData) {
        return false;
    }

    @Override
    public AdAdapter2 createAdapter() {
        throw new IllegalStateException();
    }
}
