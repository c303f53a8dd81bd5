package com.tappx.ads;

/**
 * One candidate of InterstitialController's chain: the first that supports an ad builds its adapter.
 */
public interface AdAdapterFactory {
    boolean supports(ParsedAd adData);

    BaseAdAdapter createAdapter();
}
