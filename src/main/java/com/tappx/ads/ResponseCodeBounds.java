package com.tappx.ads;

/**
 * Latency override of a sampling rule: value applies at or below lowerBound ms or at or above
 * upperBound ms; -1 turns a bound off.
 */
public final class ResponseCodeBounds {
    public final int value;
    public final int lowerBound;
    public final int upperBound;

    public ResponseCodeBounds(int value, int lowerBound, int upperBound) {
        this.value = value;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
}
