package com.tappx.ads;

/**
 * The show-time options a rewarded loader keeps from prepare until it shows.
 */
public interface AdOptions {
    // The shown ad was watched to its reward.
    void onCompleted();

    void onClosed();
}
