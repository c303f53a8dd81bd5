package com.tappx.ads;

/**
 * The outcome of one ad request, kept until it is sampled.
 */
public final class BidRecord {
    public final String id;
    // 1 banner, 2 interstitial, 3 banner 300x250, 4 rewarded.
    public final int type;
    public long latency;
    public String result;
    public ResponseOutcome outcome;
    public String details;

    public BidRecord(String id, int type) {
        this.id = id;
        this.type = type;
    }
}
