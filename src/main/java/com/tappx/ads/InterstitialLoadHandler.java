package com.tappx.ads;

/**
 * Carries the adapter being loaded into a Google interstitial loader; results go to
 * data.listener.
 */
public class InterstitialLoadHandler {
    public final GoogleInterstitialAdapter adapter;

    public InterstitialLoadHandler(GoogleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }
}
