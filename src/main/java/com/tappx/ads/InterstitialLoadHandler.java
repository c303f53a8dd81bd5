package com.tappx.ads;

/**
 * Carries the adapter being loaded into a Google interstitial loader; results go to
 * data.listener.
 */
public class InterstitialLoadHandler {
    public final InterstitialAdapter2 data;

    public InterstitialLoadHandler(InterstitialAdapter2 data) {
        this.data = data;
    }
}
