package com.tappx.ads;

/**
 * InterstitialController's route back to the public adapter (its listener, pending ad and
 * interstitial).
 */
public final class PendingInterstitialRequest {
    public final InterstitialAdapter adapter;

    public PendingInterstitialRequest(InterstitialAdapter adapter) {
        this.adapter = adapter;
    }
}
