package com.tappx.ads;

/**
 * Builds GoogleInterstitialAdapter instances. supports() accepts only GoogleAdRequest, the type that adapter
 * casts its request to.
 */
public final class InterstitialAdapterFactory implements AdAdapterFactory {
    public final AdAdapter host;
    public final AdCallback sessionStats;
    public final SyncLock lock;

    public InterstitialAdapterFactory(
            AdAdapter host,
            SyncLock lock,
            AdCallback sessionStats
    ) {
        this.host = host;
        this.lock = lock;
        this.sessionStats = sessionStats;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        return new GoogleInterstitialAdapter(host, lock, sessionStats);
    }

    @Override
    public final boolean supports(ParsedAd adData) {
        return adData instanceof GoogleAdRequest;
    }
}
