package com.tappx.ads;

import android.app.Activity;

import com.tappx.internal.sdk.android.mediation.google.GoogleRewardedLoader;

/**
 * The rewarded loader used when no Google rewarded API is linked: every load fails with 3 (cannot
 * load here).
 */
public final class UnavailableRewardedLoader implements GoogleRewardedLoader {
    @Override
    public void load(Activity activity, String adUnitId, GoogleRewardedCallback callback) {
        callback.onAdFailed(3);
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }
}
