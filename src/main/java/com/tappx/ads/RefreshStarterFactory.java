package com.tappx.ads;

/**
 * Makes the starter of the config request (TappxSdk.refreshGate.starter).
 */
public final class RefreshStarterFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public RefreshStarterFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new RefreshStarter((EventSender) sdk.eventSender.get(), (RulesProvider) sdk.rulesProvider.get());
    }
}
