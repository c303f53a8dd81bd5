package com.tappx.ads;

/**
 * One sampled bid outcome as AdUrlBuilder sends it.
 */
public final class BidReport {
    public final String placementId;
    public final int type;
    // How many requests this report stands for.
    public final int samplingInterval;
    public final int latency;
    public final String result;
    public final ResponseOutcome outcome;
    public final String details;

    public BidReport(String id, int type, int samplingInterval, int latency, String result, ResponseOutcome outcome, String details) {
        this.placementId = id;
        this.type = type;
        this.samplingInterval = samplingInterval;
        this.latency = latency;
        this.result = result;
        this.outcome = outcome;
        this.details = details;
    }
}
