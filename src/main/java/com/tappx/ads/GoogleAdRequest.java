/*
 * Ad request carrying an ad unit id, priority, timeout and retry count.
 */
package com.tappx.ads;

public final class GoogleAdRequest extends ParsedAd
{
    public String adUnitId;
    public int priority;
    public int timeout;
    public int retryCount;
}
