/*
 * Times banner refreshes on the main thread. resume posts tickTask after the interval, or after
 * the part of it still left. pause cancels the tick and banks the time that ran since the last
 * resume.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

public final class RefreshTimer {

    public final Handler handler;

    public final RefreshTick tickTask;

    public final int minInterval;

    public final int maxInterval;

    public final int defaultInterval;

    public long interval;

    public boolean running;

    public long elapsedTime;

    public long startedAt;

    public RefreshListener listener;

    public RefreshTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        running = true;
        tickTask = new RefreshTick(this);
        this.handler = handler;
        this.minInterval = 30000;
        this.maxInterval = 150000;
        this.defaultInterval = 30000;
        // Clamp the default interval into the allowed range.
        long clamped = defaultInterval;
        // With the fixed values, the default of 30000 ms already lies within 30000 to 150000, so
        // interval starts at 30000 ms.
        clamped = clamped < minInterval ? minInterval : clamped;
        clamped = clamped > maxInterval ? maxInterval : clamped;
        interval = clamped;

    }

    public final void pause() {
        handler.removeCallbacks(tickTask);
        elapsedTime += System.currentTimeMillis() - startedAt;
    }

    public final void resume() {
        if (!running) {
            return;
        }
        long remaining = interval;
        // Example: with interval 30000 and 12000 ms banked by pause, the delay is 18000. With
        // nothing banked, or a full interval or more banked, the whole 30000 is used.
        if (elapsedTime > 0 && elapsedTime < interval) {
            remaining = interval - elapsedTime;
        }
        // Cancels any tick already queued, so calling resume twice does not post two ticks.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, remaining);
        startedAt = System.currentTimeMillis();
    }
}
