package com.tappx.ads;

/**
 * Carries the adapter being loaded into a rewarded loader; results go to instance.adListener.
 */
public final class AdRequestHolder {
    public final RewardedAdapter instance;

    public AdRequestHolder(RewardedAdapter instance) {
        this.instance = instance;
    }
}
