/*
 * Builds AdapterWrapper objects from the host adapter, loader bridge and callback given at
 * construction. Because supports returns false for any data, adapters come only from direct
 * createAdapter calls.
 */
package com.tappx.ads;

public final class SessionFactory implements AdAdapterFactory {
    public final AdAdapter host;
    public final AdLoaderBridge loader;
    public final AdCallback sessionStats;

    public SessionFactory(AdAdapter host, AdLoaderBridge loader, AdCallback sessionStats) {
        super();
        this.host = host;
        this.loader = loader;
        this.sessionStats = sessionStats;
    }

    @Override
    public final boolean supports(ParsedAd adData) {
        // Always declines, so this factory never claims ad data through supports.
        return false;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        // Each call makes a new wrapper that shares the same three collaborators.
        return new AdapterWrapper(host, loader, sessionStats);
    }
}
