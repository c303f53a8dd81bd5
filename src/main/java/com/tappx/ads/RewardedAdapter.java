package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

public final class RewardedAdapter extends BaseAdAdapter {
    public final LoaderFactory loaderFactory;
    public RewardedLoader loader;
    public ExtrasAdRequest request;
    public AdListener adListener;
    // The presenter's reward bridge, read when the mediated ad earns its reward (no builder sets it).
    public RewardedMediationListener rewardListener;

    public RewardedAdapter(AdAdapter host, LoaderFactory loaderFactory, AdCallback sessionStats) {
        super(host, sessionStats);

        this.loaderFactory = loaderFactory;
    }

    /**
     * The request's timeout in ms when positive, otherwise 15000 ms.
     */
    @Override
    public final long getTimeout(ParsedAd adData) {
        ExtrasAdRequest request = (ExtrasAdRequest) adData;

        if (request.timeout > 0) {
            return request.timeout;
        }

        return 15000L;
    }

    @Override
    public final void load(Context context, AdLifecycleListener listener, ParsedAd adData) {
        ExtrasAdRequest request = (ExtrasAdRequest) adData;

        adListener = listener;
        String adUnitId = request.adUnitId;
        this.request = request;

        // Loaders need an Activity. Any other context fails at once with error 1.
        if (context instanceof Activity) {
            boolean mediationAvailable = false;
            // The dependency check can throw LinkageError when mediation classes are absent. That
            // counts as unavailable.
            try {
                mediationAvailable = RewardedAdAdapter.hasValidDependencies();
            } catch (LinkageError | RuntimeException e) {
                // Missing mediation dependencies fall back to the default loader
            }
            if (mediationAvailable) {
                loader = new RewardedAdAdapter(loaderFactory.config);
            } else {
                loader = new FallbackRewardedLoader();
            }
            loader.load(
                    (Activity) context,
                    adUnitId,

                    request.extras,
                    new AdRequestHolder(this)
            );
        } else {
            listener.onFailed(1);
        }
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
