/*
 * Each call to get builds a new EventSender; the stored sdk is not used.
 */
package com.tappx.ads;

/**
 * Makes the SDK's request queue (TappxSdk.eventSender).
 */
public final class HttpClientFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public HttpClientFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new EventSender();
    }
}
