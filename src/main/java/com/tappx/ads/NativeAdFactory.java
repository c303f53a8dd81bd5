package com.tappx.ads;

public final class NativeAdFactory implements AdHandler {

    public final AdAdapter adProvider;

    public NativeAdFactory(AdAdapter adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public AbstractAdLoader getLoadTask() {
        // Returns a new loader on every call, so loads share no state.
        return new VideoAdapter(adProvider);
    }

    @Override
    public boolean canLoad(ParsedAd data) {
        // Accepts only AdSlotConfig data. Anything else, including null, is refused.
        return data instanceof AdSlotConfig;
    }
}
