package com.tappx.ads;

/**
 * The SDK's queue for Ad Manager interstitial jobs; it keeps the set holder it was built with.
 */
public final class JobQueue {
    public final EmptySetHolder holder;

    public JobQueue(EmptySetHolder holder) {
        this.holder = holder;
    }
}
