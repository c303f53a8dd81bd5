package com.tappx.ads;

import android.content.Context;

/**
 * Main-thread preparation before a VAST fetch: makes sure the cache folder exists, so the
 * background download can write into it.
 */
public final class PreloadHelper {
    public final Context context;

    public PreloadHelper(Context context) {
        this.context = context;
    }

    public void prepare() {
        if (CacheStore.diskCache != null) {
            CacheStore.diskCache.directory.mkdirs();
        }
    }
}
