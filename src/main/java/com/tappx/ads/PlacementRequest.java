package com.tappx.ads;

public final class PlacementRequest extends ParsedAd {
    public final String markup;
    public int placementType;
    public int orientation;
    public int width;
    public int height;
    public boolean autoPlay;
    public boolean muted;
    public int timeout;
    public boolean skippable;
    public int skipOffset;
    public HtmlAdConfig config;

    /**
     * The HTML markup is fixed at construction; the other fields are set afterwards.
     */
    public PlacementRequest(String markup) {
        this.markup = markup;
    }
}
