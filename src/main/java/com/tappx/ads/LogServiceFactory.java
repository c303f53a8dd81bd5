package com.tappx.ads;

/**
 * Makes the holder of the bid-report sampling rules, filled by the config request
 * (TappxSdk.rulesProvider).
 */
public final class LogServiceFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public LogServiceFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new RulesProvider();
    }
}
