/*
 * On each tick, updates a banner's spinner, countdown and close button, and stops the banner's
 * timer once none of them wants more ticks.
 */
package com.tappx.ads;

public final class TickListener implements TickHandler {
    public final BannerLayout banner;

    public TickListener(BannerLayout banner) {
        this.banner = banner;
    }

    @Override
    public final void onTick(long elapsed) {
        // The single | makes all three updates run on every tick.
        boolean proceed = banner.spinner.updateVisibility(elapsed) | banner.countdownView.tick(elapsed) | banner.closeButton.updateVisibility(elapsed);
        // stops ticking once no element needs further updates
        if (!proceed) {
            banner.timer.running = false;
            banner.timer.handler.removeCallbacks(banner.timer.tickRunnable);
        }
        
    }
}
