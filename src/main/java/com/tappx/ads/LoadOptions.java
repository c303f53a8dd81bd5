package com.tappx.ads;

/**
 * How web content is loaded: muted media, transparent background.
 */
public final class LoadOptions {
    public boolean muted;
    public boolean transparent;
}
