package com.tappx.ads;

/** The bid parser's slot reader, over the app's config keys; BidResponseParser reads nothing from it. */
public final class KeyProvider {

    public KeyProvider(ConfigKeys keys) {
    }
}
