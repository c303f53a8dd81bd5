package com.tappx.ads;

/** The bid parser's slot reader, over the app's config keys; BidResponseParser reads nothing from it. */
public final class KeyProvider {
    public final ConfigKeys keys;

    public KeyProvider(ConfigKeys keys) {
        this.keys = keys;
    }
}
