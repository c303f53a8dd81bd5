package com.tappx.ads;

/**
 * The per-load listener of an AbstractAdLoader.
 */
public interface AdEventListener {
    void onAdLoaded(AbstractAdLoader loader);

    void onAdFailed(AbstractAdLoader loader, int errorCode);
}
