package com.tappx.ads;

import android.content.Context;

public final class SdkStorageProvider {

    public final TappxSdk sdk;

    public SdkStorageProvider(Context context) {
        this.sdk = TappxSdk.getInstance(context);
    }

    /**
     * Every call builds a new provider. The lock only covers construction, and TappxSdk.getInstance
     * supplies the SDK.
     */
    public static SdkStorageProvider getInstance(Context context) {
        SdkStorageProvider sdkStorageProvider;
        synchronized (SdkStorageProvider.class) {
            sdkStorageProvider = new SdkStorageProvider(context);
        }
        return sdkStorageProvider;
    }
}
