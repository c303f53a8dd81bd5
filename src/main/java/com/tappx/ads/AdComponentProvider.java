package com.tappx.ads;

/**
 * Makes the SDK's AdLoader from the other lazy values (TappxSdk.eventTracker).
 */
public final class AdComponentProvider implements ProviderInterface {
    public final TappxSdk sdk;

    public AdComponentProvider(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new AdLoader((EventSender) sdk.httpClient2.get(), (RequestFactory) sdk.timer.get(),
                (BidParser) sdk.dataSource.get(), (Clock) sdk.clock.get(), (AppConfig) sdk.settings.get(),
                (SessionProvider) sdk.sessionStore.get(), (PendingRequests) sdk.cacheStore.get(), sdk.imageLoader);
    }
}
