/*
 * Handles close requests for a banner host by reaching the controller stored in its listener, then
 * either showing pending content once or finishing the activity.
 */
package com.tappx.ads;

public final class CloseHandler {
    public final BannerLayout host;

    public CloseHandler(BannerLayout host) {
        this.host = host;
    }

    /**
     * Shows content at most once: finished is set after show, so later calls return false.
     */
    public final boolean dismissIfPossible() {
        AdHolder holder = (AdHolder) host.adListener;
        AdActivityController source = holder.source;
        if (source.finished)
            return false;
        if (source.content == null)
            return false;
        source.content.show();

        holder.source.finished = true;
        return true;
    }

    public final void closeActivity() {
        AdActivityController source = ((AdHolder) host.adListener).source;
        source.activity.finish();
    }
}
