package com.tappx.ads;

/**
 * Lets the refresh start once. Only the main handler touches started, so it needs no lock.
 */
public final class RefreshGate {
    public final ProviderInterface starter;
    public boolean started;

    public RefreshGate(ProviderInterface starter) {
        this.starter = starter;
    }
}
