package com.tappx.ads;

public final class TickListener implements TickHandler {
    public final BannerLayout scheduler;

    public TickListener(BannerLayout scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void onTick(long elapsed) {
        // The non-short-circuit | makes all three elements tick on every call.
        boolean proceed = scheduler.spinner.updateVisibility(elapsed) | scheduler.countdownView.tick(elapsed) | scheduler.closeButton.updateVisibility(elapsed);
        // stops ticking once no element needs further updates
        if (!proceed) {
            // Clearing the flag and the queued runnable together halts the tick loop.
            scheduler.touchHandler.running = false;
            scheduler.touchHandler.handler.removeCallbacks(scheduler.touchHandler.tickRunnable);
        }
        
    }
}
