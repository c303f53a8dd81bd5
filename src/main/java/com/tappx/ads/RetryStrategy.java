package com.tappx.ads;

/**
 * Retry policy of ad requests: none, the refresh scheduler plans its own retries.
 */
public final class RetryStrategy {
    public final int maxRetries = 0;
}
