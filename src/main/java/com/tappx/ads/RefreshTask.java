package com.tappx.ads;

/**
 * The pending refresh of one slot.
 */
public final class RefreshTask implements Runnable {
    public final AdRefreshScheduler scheduler;

    public RefreshTask(AdRefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.requestAd();
    }
}
