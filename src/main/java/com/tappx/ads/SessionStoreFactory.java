package com.tappx.ads;

/**
 * Makes the store of bid ids waiting for their ad request (TappxSdk.pendingRequests).
 */
public final class SessionStoreFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public SessionStoreFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new PendingRequests();
    }
}
