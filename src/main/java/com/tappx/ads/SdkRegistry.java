package com.tappx.ads;

import android.content.Context;

/** Process-wide holder of the application context that the banners build the SDK from. */
public final class SdkRegistry {
    public static SdkRegistry instance;
    public final Context context;

    public SdkRegistry(Context context) {
        this.context = context;
    }
}
