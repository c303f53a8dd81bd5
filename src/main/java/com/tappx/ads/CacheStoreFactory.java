package com.tappx.ads;

/**
 * Makes the tracker of ad requests in flight, sampled through the SDK's AdLoader
 * (TappxSdk.bidTracker, AdLoader's config holder).
 */
public final class CacheStoreFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public CacheStoreFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        // Read lazily, on the first ad request, when the AdLoader already exists.
        return new BidTracker(new BidSampler((RulesProvider) sdk.rulesProvider.get(), (AdLoaderBridge) sdk.adLoader.get()));
    }
}
