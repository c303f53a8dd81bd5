package com.tappx.ads;

/**
 * Makes the SDK settings (TappxSdk.settings). It runs inside the TappxSdk constructor, so it
 * reads only the sdk passed in.
 */
public final class SettingsFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public SettingsFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        // The app is known by its package name.
        return new AppConfig(sdk.app.getPackageName());
    }
}
