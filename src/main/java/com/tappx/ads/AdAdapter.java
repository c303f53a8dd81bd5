package com.tappx.ads;

/**
 * The SDK's ad host (what TappxSdk.adAdapter yields): every tracking action of an ad goes through it.
 */
public interface AdAdapter {
    void dispatch(AdMeta action);
}
