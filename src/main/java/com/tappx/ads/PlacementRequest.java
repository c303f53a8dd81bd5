package com.tappx.ads;

public final class PlacementRequest extends AdData2 {
    public final String url;
    public int width;
    public int height;
    public boolean autoPlay;
    public boolean muted;
    public int closeDelay;
    public boolean skippable;
    public int skipOffset;
    public AdContent tracking;

    /**
     * The URL is fixed at construction; the other fields are set afterwards.
     */
    public PlacementRequest(String url) {
        this.url = url;
    }
}
