package com.tappx.ads;

/**
 * Decides with the sampling config which bid outcomes are reported, and through which loader.
 */
public final class BidSampler {
    public final RulesProvider rulesProvider;
    public final AdLoaderBridge loader;

    public BidSampler(RulesProvider rulesProvider, AdLoaderBridge loader) {
        this.rulesProvider = rulesProvider;
        this.loader = loader;
    }
}
