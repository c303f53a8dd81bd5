package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

import com.tappx.internal.sdk.android.mediation.google.GoogleInsterstitialLegacyLoaderImpl;
import com.tappx.internal.sdk.android.mediation.google.GoogleInsterstitialLoaderImpl;
import com.tappx.internal.sdk.android.mediation.google.GoogleInterstitialLoader;

public final class GoogleInterstitialAdapter extends BaseAdAdapter {
    public GoogleInterstitialLoader loader;
    public GoogleAdRequest request;
    public AdListener adListener;

    public GoogleInterstitialAdapter(
            AdAdapter host,
            SyncLock lock,
            AdCallback sessionStats
    ) {
        super(host, sessionStats);
    }

    /**
     * The request's timeout in ms when positive, otherwise 15000 ms.
     */
    @Override
    public final long getTimeout(ParsedAd adData) {
        GoogleAdRequest request = (GoogleAdRequest) adData;

        if (request.timeout > 0) {
            return request.timeout;
        }

        return 15000L;
    }

    @Override
    public final void load(Context context, AdLifecycleListener listener, ParsedAd adData) {
        GoogleAdRequest request = (GoogleAdRequest) adData;
        adListener = listener;
        String adUnitId = request.adUnitId;
        this.request = request;

        // Loading needs an Activity. Any other context fails at once with error 1.
        if (context instanceof Activity) {
            loader = getLoader();
            loader.load((Activity) context, adUnitId, new InterstitialLoadHandler(this));
        } else {
            listener.onFailed(1);
        }
    }

    /**
     * Order of preference: current Google loader, then the legacy Google loader, then the
     * fallback.
     */
    private GoogleInterstitialLoader getLoader() {
        if (GoogleInsterstitialLoaderImpl.hasValidDependencies()) {
            return new GoogleInsterstitialLoaderImpl();
        } else if (GoogleInsterstitialLegacyLoaderImpl.hasValidDependencies()) {
            return new GoogleInsterstitialLegacyLoaderImpl();
        }
        return new FallbackInterstitialLoader();
    }

    /**
     * Before load() has created a loader, destroy() and show() do nothing.
     */
    @Override
    public final void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }

    @Override
    public final void show() {
        if (loader != null) {
            loader.show();
        }
    }
}
