package com.tappx.ads;

/**
 * Banner chain slot for mediated (AdMob) interstitial data; no banner renderer exists for it, so it
 * declines all.
 */
public final class InterstitialLoaderFactory implements AdFormatHandler {
    public InterstitialLoaderFactory(AdAdapter adapter) {
    }

    @Override
    public boolean accepts(ParsedAd request) {
        return false;
    }

    @Override
    public AbstractAdController getRenderer() {
        throw new IllegalStateException();
    }
}
