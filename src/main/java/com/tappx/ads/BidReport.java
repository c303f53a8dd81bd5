package com.tappx.ads;

/**
 * One sampled bid outcome as AdUrlBuilder sends it.
 */
public final class BidReport {
    public final String placementId;
    public final int position;
    // How many requests this report stands for.
    public final int size;
    public final int interval;
    public final String formatSuffix;
    public final ResponseOutcome format;
    public final String extra;

    public BidReport(String id, int type, int samplingInterval, int latency, String result, ResponseOutcome network, String details) {
        this.placementId = id;
        this.position = type;
        this.size = samplingInterval;
        this.interval = latency;
        this.formatSuffix = result;
        this.format = network;
        this.extra = details;
    }
}
