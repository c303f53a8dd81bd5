package com.tappx.ads;

/**
 * Retry policy of a request: how many times the engine tries again after a failed attempt, and
 * the factor its wait grows by between attempts.
 */
public final class ResponseHandler {

    public final int retryCount;
    public final float backoffMultiplier;

    public ResponseHandler(int retryCount, float backoffMultiplier) {
        this.retryCount = retryCount;
        this.backoffMultiplier = backoffMultiplier;
    }
}
