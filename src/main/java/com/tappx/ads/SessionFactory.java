package com.tappx.ads;

public final class SessionFactory implements AdAdapterFactory {
    public final AdAdapter reader;
    public final AdLoaderBridge loader;
    public final AdCallback tracker;

    public SessionFactory(AdAdapter reader, AdLoaderBridge loader, AdCallback tracker) {
        super();
        this.reader = reader;
        this.loader = loader;
        this.tracker = tracker;
    }

    @Override
    public final boolean supports(ParsedAd adData) {
        // Always declines, so this factory never claims ad data through supports.
        return false;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        // Each call builds a new wrapper sharing the same three collaborators.
        return new AdapterWrapper(reader, loader, tracker);
    }
}
