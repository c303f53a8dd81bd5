package com.tappx.ads;

import android.app.Activity;

import com.tappx.internal.sdk.android.mediation.google.GoogleInterstitialLoader;

/**
 * Used when no Google interstitial API is present: every load fails with code 3.
 */
public final class FallbackInterstitialLoader implements GoogleInterstitialLoader {
    @Override
    public void load(Activity activity, String adUnitId, InterstitialLoadHandler handler) {
        if (handler.adapter.listener != null) handler.adapter.listener.onFailed(3);
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }
}
