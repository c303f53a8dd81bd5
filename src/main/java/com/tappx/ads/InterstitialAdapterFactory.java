package com.tappx.ads;

/**
 * Builds GoogleInterstitialAdapter instances. supports() accepts only GoogleAdRequest, the type that adapter
 * casts its request to.
 */
public final class InterstitialAdapterFactory implements AdAdapterFactory {
    public final AdAdapter adManager;
    public final AdCallback config;
    public final SyncLock lock;

    public InterstitialAdapterFactory(
            AdAdapter adManager,
            SyncLock lock,
            AdCallback config
    ) {
        this.adManager = adManager;
        this.lock = lock;
        this.config = config;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        return new GoogleInterstitialAdapter(adManager, lock, config);
    }

    @Override
    public final boolean supports(ParsedAd adData) {
        return adData instanceof GoogleAdRequest;
    }
}
