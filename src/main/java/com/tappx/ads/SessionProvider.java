package com.tappx.ads;

/**
 * Where sampled bid reports go.
 */
public final class SessionProvider {
    public final String endpoint;

    public SessionProvider(String endpoint) {
        this.endpoint = endpoint;
    }
}
