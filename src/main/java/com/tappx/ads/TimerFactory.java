package com.tappx.ads;

/**
 * Makes the session statistics kept over the SDK's preferences (TappxSdk.sessionStats).
 */
public final class TimerFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public TimerFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new AdCallback(sdk.preferences);
    }
}
