package com.tappx.ads;

/**
 * What RewardedAdapter builds its mediated loader with.
 */
public final class LoaderFactory {
    public final AdapterConfig config;

    public LoaderFactory(AdapterConfig config) {
        this.config = config;
    }
}
