package com.tappx.ads;

/** One tick of a banner's RefreshTimer: asks its listener to refresh. */
public final class RefreshTick implements Runnable {
    public final RefreshTimer timer;

    public RefreshTick(RefreshTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // The wait is over; the next countdown starts from zero.
        timer.elapsedTime = 0L;
        if (timer.listener != null) {
            timer.listener.onRefresh();
        }
    }
}
