package com.tappx.ads;

/**
 * Like ExtrasAdRequest but without extras, so BannerLoaderFactory does not accept it.
 */
public final class GoogleAdRequest extends ParsedAd
{
    public String contentUrl;
    public int priority;
    public int requestCode;
    public int retryCount;
}
