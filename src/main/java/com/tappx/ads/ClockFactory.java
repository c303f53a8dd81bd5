package com.tappx.ads;

/**
 * Makes the clock AdLoader is given (TappxSdk.clock).
 */
public final class ClockFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public ClockFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new Clock();
    }
}
