/*
 * Supplies the SDK's AdLoader on demand, wiring it from the SDK's other providers.
 */
package com.tappx.ads;

/**
 * Makes the SDK's AdLoader from the other lazy values (TappxSdk.adLoader).
 */
public final class AdComponentProvider implements ProviderInterface {
    public final TappxSdk sdk;

    public AdComponentProvider(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        // Each call builds a new AdLoader from seven provider values plus the SDK's bidTracker
        // field.
        return new AdLoader((EventSender) sdk.eventSender.get(), (RequestFactory) sdk.requestFactory.get(),
                (BidParser) sdk.dataSource.get(), (Clock) sdk.clock.get(), (AppConfig) sdk.settings.get(),
                (SessionProvider) sdk.sessionProvider.get(), (PendingRequests) sdk.pendingRequests.get(), sdk.bidTracker);
    }
}
