/*
 * Loads and shows a Google rewarded ad through whichever loader implementation has its
 * dependencies present. startLoad needs an Activity; it picks the loader and starts loading with a
 * callback that is created once per adapter. prepare then shows the ad and dispatches the
 * request's show action through the host. destroy releases the loader and drops the options and
 * the event listener.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

import com.tappx.internal.sdk.android.mediation.google.GoogleRewardedLegacyLoaderImpl;
import com.tappx.internal.sdk.android.mediation.google.GoogleRewardedLoader;
import com.tappx.internal.sdk.android.mediation.google.GoogleRewardedLoaderImpl;

public final class GoogleRewardedAdapter extends AbstractAdLoader {

    public final GoogleRewardedCallback loadCallback;
    public GoogleRewardedLoader loader;

    public AdEventListener callback;
    public GoogleAdRequest adData;

    public GoogleRewardedAdapter(AdAdapter host, MediationData data) {
        super(host);
        this.loadCallback = new GoogleRewardedCallback(this);
    }

    @Override
    public void startLoad(Context context, AdEventListener callback, ParsedAd requestData) {
        // The cast runs before the Activity check, so a request that is not a GoogleAdRequest
        // throws ClassCastException.
        GoogleAdRequest adData = (GoogleAdRequest) requestData;

        this.callback = callback;
        if (!(context instanceof Activity)) {
            callback.onAdFailed(this, 3);
            return;
        }
        final Activity activity = (Activity) context;

        String adUnitId = adData.adUnitId;
        this.adData = adData;

        GoogleRewardedLoader loader;
        // Tries the current loader first, then the legacy one; when neither is available,
        // UnavailableRewardedLoader is used.
        if (GoogleRewardedLoaderImpl.hasValidDependencies()) {
            loader = new GoogleRewardedLoaderImpl();
        } else if (GoogleRewardedLegacyLoaderImpl.hasValidDependencies()) {
            loader = new GoogleRewardedLegacyLoaderImpl();
        } else {
            loader = new UnavailableRewardedLoader();
        }
        this.loader = loader;
        this.loader.load(activity, adUnitId, loadCallback);
    }

    @Override
    public void prepare(AdOptions options, PlaybackSnapshot config) {
        this.options = options;
        if (loader != null) {
            loader.show();
        }
        if (adData != null) {
            host.dispatch(adData.showAction);
        }
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
        this.options = null;
        this.callback = null;
    }
}
