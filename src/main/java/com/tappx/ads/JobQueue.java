package com.tappx.ads;

/**
 * The SDK's queue for Ad Manager interstitial jobs. No member is read, so the set holder it
 * is built with is not kept.
 */
public final class JobQueue {

    public JobQueue(EmptySetHolder holder) {
    }
}
