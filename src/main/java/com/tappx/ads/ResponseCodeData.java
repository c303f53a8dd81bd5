package com.tappx.ads;

/**
 * Sampling rule of one outcome: the percentage of reports sent, optionally replaced by bounds on
 * the latency.
 */
public final class ResponseCodeData {
    public final int value;
    public final ResponseCodeBounds bounds;

    public ResponseCodeData(int value, ResponseCodeBounds bounds) {
        this.value = value;
        this.bounds = bounds;
    }
}
