package com.tappx.ads;

/**
 * Makes the SDK's host, which sends every ad action on the request queue (TappxSdk.adAdapter).
 */
public final class AdLoaderFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public AdLoaderFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new AdAdapterImpl((EventSender) sdk.eventSender.get());
    }
}
