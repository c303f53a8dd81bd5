package com.tappx.ads;

/**
 * Carries the adapter being loaded into a Google interstitial loader; results go to
 * data.listener.
 */
public class InterstitialLoadHandler {
    public final GoogleInterstitialAdapter data;

    public InterstitialLoadHandler(GoogleInterstitialAdapter data) {
        this.data = data;
    }
}
