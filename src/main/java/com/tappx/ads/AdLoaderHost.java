package com.tappx.ads;

/**
 * Gives a slot the request issuer.
 */
public final class AdLoaderHost {
    public final AdLoaderBridge bridge;

    public AdLoaderHost(AdLoaderBridge bridge) {
        this.bridge = bridge;
    }
}
