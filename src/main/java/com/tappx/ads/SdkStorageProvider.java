package com.tappx.ads;

import android.content.Context;

public final class SdkStorageProvider {

    public final SdkCore storage;

    public SdkStorageProvider(Context context) {
        this.storage = SdkCore.getInstance(context);
    }

    /**
     * Every call builds a new provider. The lock only covers construction, and SdkCore.getInstance
     * supplies the storage.
     */
    public static SdkStorageProvider getInstance(Context context) {
        SdkStorageProvider sdkStorageProvider;
        synchronized (SdkStorageProvider.class) {
            sdkStorageProvider = new SdkStorageProvider(context);
        }
        return sdkStorageProvider;
    }
}
