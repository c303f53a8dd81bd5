/*
 * Accepts only parsed ads that are AdSlotConfig instances, and creates a new VideoAdapter bound to
 * the host for each load task.
 */
package com.tappx.ads;

public final class NativeAdFactory implements AdHandler {

    public final AdAdapter host;

    public NativeAdFactory(AdAdapter host) {
        this.host = host;
    }

    @Override
    public AbstractAdLoader getLoadTask() {
        return new VideoAdapter(host);
    }

    @Override
    public boolean canLoad(ParsedAd data) {
        return data instanceof AdSlotConfig;
    }
}
