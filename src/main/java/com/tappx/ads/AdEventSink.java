package com.tappx.ads;

/**
 * Events of one VAST ad back to its loader: the load result, then the show-time completion
 * (the reward) and close.
 */
public interface AdEventSink {
    void onSuccess();

    void onFailure();

    void onCompleted();

    void onClosed();
}
