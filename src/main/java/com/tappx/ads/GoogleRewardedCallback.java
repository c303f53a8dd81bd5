package com.tappx.ads;

/**
 * Where a Google rewarded loader reports its result: to the adapter's current per-load listener,
 * which destroy clears, so late results are dropped.
 */
public final class GoogleRewardedCallback {
    public final GoogleRewardedAdapter adapter;

    public GoogleRewardedCallback(GoogleRewardedAdapter adapter) {
        this.adapter = adapter;
    }

    public void onAdLoaded() {
        AdEventListener callback = adapter.callback;
        if (callback != null) {
            callback.onAdLoaded(adapter);
        }
    }

    public void onAdFailed(int errorCode) {
        AdEventListener callback = adapter.callback;
        if (callback != null) {
            callback.onAdFailed(adapter, errorCode);
        }
    }
}
