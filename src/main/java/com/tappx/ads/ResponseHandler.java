package com.tappx.ads;

/**
 * Retry policy of a request: the factor the engine's wait grows by between attempts. The count
 * is not read; the engine takes it from BaseRequest.maxRetries.
 */
public final class ResponseHandler {

    public final float backoffMultiplier;

    public ResponseHandler(int retryCount, float backoffMultiplier) {
        this.backoffMultiplier = backoffMultiplier;
    }
}
