package com.tappx.ads;

/**
 * Passes a VAST ad's events to its VideoAdapter: load results to the load listener, show-time
 * events to the options given at prepare.
 */
public final class VideoLoadCallback implements AdEventSink {
    public final VideoAdapter adapter;

    public VideoLoadCallback(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        adapter.loadListener.onAdLoaded(adapter);
    }

    @Override
    public void onFailure() {
        // 1: the creative could not be parsed or its video could not be fetched.
        adapter.loadListener.onAdFailed(adapter, 1);
    }

    @Override
    public void onCompleted() {
        if (adapter.options != null) {
            adapter.options.onCompleted();
        }
    }

    @Override
    public void onClosed() {
        if (adapter.options != null) {
            adapter.options.onClosed();
        }
    }
}
