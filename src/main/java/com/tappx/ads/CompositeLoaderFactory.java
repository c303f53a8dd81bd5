package com.tappx.ads;

/** The banner chain's slot for composite ads; it declines every request. */
public final class CompositeLoaderFactory implements AdFormatHandler {
    public final AdAdapter host;
    public final AdLoaderBridge engine;

    public CompositeLoaderFactory(AdAdapter host, AdLoaderBridge engine) {
        this.host = host;
        this.engine = engine;
    }

    @Override
    public boolean accepts(ParsedAd request) {
        return false;
    }

    @Override
    public AbstractAdController getRenderer() {
        return new AdapterLoader(host, engine);
    }
}
