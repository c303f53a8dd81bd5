/*
 * Format handler that accepts only ExtrasAdRequest ads. Each getRenderer call creates a new
 * BannerLoader bound to host.
 */
package com.tappx.ads;

public final class BannerLoaderFactory implements AdFormatHandler
{
    public final AdAdapter host;
    
    public BannerLoaderFactory(final AdAdapter host) {
        this.host = host;
    }
    
    @Override
    public final AbstractAdController getRenderer() {
        return new BannerLoader(this.host);
    }
    
    @Override
    public final boolean accepts(final ParsedAd ad) {
        return ad instanceof ExtrasAdRequest;
    }
}
