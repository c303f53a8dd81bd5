package com.tappx.ads;

import android.os.Bundle;

/**
 * Only this request type is accepted by BannerLoaderFactory.
 */
public final class ExtrasAdRequest extends ParsedAd
{
    public String contentUrl;
    public Bundle extras;
    public int priority;
    public int requestCode;
    public int retryCount;
}
