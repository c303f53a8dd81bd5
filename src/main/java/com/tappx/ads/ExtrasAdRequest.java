/*
 * Ad request carrying an ad unit id, an extras Bundle, and priority, timeout and retry values.
 */
package com.tappx.ads;

import android.os.Bundle;

public final class ExtrasAdRequest extends ParsedAd
{
    public String adUnitId;
    public Bundle extras;
    public int priority;
    public int timeout;
    public int retryCount;
}
