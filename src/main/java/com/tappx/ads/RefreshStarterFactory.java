package com.tappx.ads;

/**
 * Makes the starter of the config request (TappxSdk.networkMonitor.starter).
 */
public final class RefreshStarterFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public RefreshStarterFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new RefreshStarter((EventSender) sdk.httpClient2.get(), (RulesProvider) sdk.logger.get());
    }
}
