/*
 * Supplies HtmlAdRenderer controllers bound to the host adapter and accepts only parsed ads that
 * are PlacementRequest instances.
 */
package com.tappx.ads;

public final class AdRendererFactory implements AdFormatHandler {
    public final AdAdapter host;

    public AdRendererFactory(AdAdapter adAdapter) {
        this.host = adAdapter;
    }

    @Override
    public final AbstractAdController getRenderer() {
        // Each call builds a new renderer.
        return new HtmlAdRenderer(host);
    }

    @Override
    public final boolean accepts(ParsedAd ad) {
        return ad instanceof PlacementRequest;
    }
}
