package com.tappx.ads;

/**
 * Builds GoogleInterstitialAdapter instances. supports() accepts only GoogleAdRequest, the type that adapter
 * casts its request to.
 */
public final class InterstitialAdapterFactory implements AdAdapterFactory {
    public final AdAdapter adManager;
    public final AdCallback config;
    public final SyncLock loaderFactory;

    public InterstitialAdapterFactory(
            AdAdapter adManager,
            SyncLock loaderFactory,
            AdCallback config
    ) {
        this.adManager = adManager;
        this.loaderFactory = loaderFactory;
        this.config = config;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        return new GoogleInterstitialAdapter(adManager, loaderFactory, config);
    }

    @Override
    public final boolean supports(ParsedAd adData) {
        return adData instanceof GoogleAdRequest;
    }
}
