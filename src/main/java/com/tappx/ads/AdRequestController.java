package com.tappx.ads;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;

import java.util.logging.Level;

public final class AdRequestController {

    public final AdLoaderBridge adFactory;
    public AdErrors currentAd;
    public final AdCache adCache;
    public RequestToken pendingRequest;
    public final AdLoaderBridge loader;
    public final BidParser adStore;
    public final AdCallback sessionStats;

    public AdRequestController(
            AdLoaderBridge adFactory,
            BidParser adStore,
            AdCache adCache,
            AdRequestFactory adRequestFactory,
            AdLoaderBridge loader,
            AdCallback sessionStats
    ) {
        this.adFactory = adFactory;
        this.adCache = adCache;
        this.loader = loader;
        this.adStore = adStore;
        this.sessionStats = sessionStats;
    }

    /**
     * Clears the pending request. Does nothing without a current ad or when it is finished.
     * Otherwise the error is logged at FINE and passed on.
     */
    public final void onError(final int errorCode) {
        pendingRequest = null;
        AdErrors errors = currentAd;
        if (errors != null) {
            if (errors.finished) {
                return;
            }
        } else {
            return;
        }

        TappxAdError error = AdErrors.toTappxError(errorCode);
        String prefix = Base64Decoder.decode("8V2SkLfQtXT7yOPHxqrPlAg6jp+lx+rvQTk+I2vfHWM");
        String message = new StringBuilder(prefix).append(error).toString();
        TappxLog.log(Level.FINE, message, new Object[0]);

        String.valueOf(error);
        errors.notifyError(error);
    }

    /**
     * Order: a locally parsed bid response first, then the cache, then a new cache entry.
     */
    public final void request(final int adType, final AdRequest request, final String adUnitId, String variant) {
        try {
            // A parse failure reports error 7 and stops. A null response falls through to the
            // cache.
            AdLoadRequest response = adStore.parseBidResponse(adType, request);

            if (response != null) {
                pendingRequest = null;

                AdErrors errors = currentAd;
                if (errors != null) {
                    errors.onResponse(response);
                }

                return;
            }
        } catch (BidParseException unused) {
            onError(7);
            return;
        }

        RequestCallback callback = new RequestCallback(this, adUnitId, variant, adType, request);

        // The listener is taken and cleared under the scheduler's lock, so a prepared response is
        // delivered at most once.
        AdRefreshScheduler scheduler = adCache.find(adType, request, adUnitId, variant);
        if (scheduler != null) {
            AdRefreshListener refreshListener;
            synchronized (scheduler) {
                refreshListener = scheduler.listener;
                scheduler.listener = null;
            }
            boolean validListener = refreshListener != null && !refreshListener.response.ads.isEmpty();

            // Delivers the response, runs each ad's deliverAction and schedules a refresh with no
            // delay.
            if (validListener) {
                callback.deliver(refreshListener.response);

                for (ParsedAd adData : refreshListener.response.ads) {
                    AdMeta action = adData.deliverAction;
                    if (action != null) {
                        scheduler.adapter.dispatch(action);
                    }
                }

                scheduler.scheduleRefresh(0L);
            } else {
                // A cache hit with no ready ads delivers null.
                callback.deliver(null);
            }
            return;
        }

        // Type 0 is a banner chosen by variant, ignoring case: 728x90 gives BANNER_90, 300x250
        // gives MRECT, anything else BANNER_50. Type 2 gives REWARDED and every other type gives
        // INTERSTITIAL.
        int typeIndex = IntEnums.ordinal(adType);

        AdFormat format = typeIndex != 0
                ? (typeIndex != 2 ? AdFormat.INTERSTITIAL : AdFormat.REWARDED)
                : "728x90".equalsIgnoreCase(variant)
                ? AdFormat.BANNER_90
                : "300x250".equalsIgnoreCase(variant)
                ? AdFormat.MRECT
                : AdFormat.BANNER_50;

        // On a cache miss a new entry is stored and null is delivered for this request.
        AdConfig adConfig = new AdConfig(adUnitId, request, format, 10000L);

        adCache.store(adConfig, true);
        callback.deliver(null);
    }

}
