package com.tappx.ads;

/**
 * Links the listeners of one preload request back to its slot.
 */
public final class AdRefreshCallback {
    public final AdRefreshScheduler scheduler;

    public AdRefreshCallback(AdRefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
