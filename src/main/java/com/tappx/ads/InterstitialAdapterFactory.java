package com.tappx.ads;

/**
 * Builds InterstitialAdapter2 instances. supports() accepts only AdRequest2, the type that adapter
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
    public final AdAdapter2 createAdapter() {
        return new InterstitialAdapter2(adManager, loaderFactory, config);
    }

    @Override
    public final boolean supports(AdData2 adData) {
        return adData instanceof AdRequest2;
    }
}
