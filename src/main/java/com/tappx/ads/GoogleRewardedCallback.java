package com.tappx.ads;

/**
 * Where a Google rewarded loader reports its result: to the adapter's current per-load listener,
 * which destroy clears, so late results are dropped; show-time events go to the adapter's options.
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

    /** Reward and dismiss of the shown ad go to the options prepare gave the adapter. */
    public void onCompleted() {
        if (adapter.options != null) {
            adapter.options.onCompleted();
        }
    }

    public void onClosed() {
        if (adapter.options != null) {
            adapter.options.onClosed();
        }
    }
}
