/*
 * Repeats onTick by reposting one Runnable on a Handler; start and stop switch the flag that each
 * run checks first.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Calls onTick on the handler's thread every TICK_MS while running.
 */
public abstract class HandlerTickTask {
    public static final long TICK_MS = 100L;

    public final Handler handler;
    public boolean running;
    public long lastTickTime = -1L;
    /**
     * The flag is checked on every run, so a tick already queued when stop is called is dropped.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            lastTickTime = SystemClock.uptimeMillis();
            onTick();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public HandlerTickTask(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // This guard stops a second start from posting another chain of ticks, which would double
        // the rate.
        if (!running) {
            running = true;
            handler.post(tickRunnable);
        }
    }

    public void stop() {
        running = false;
        // -1 means no tick since the last start.
        lastTickTime = -1L;
        handler.removeCallbacks(tickRunnable);
    }

    public abstract void onTick();
}
