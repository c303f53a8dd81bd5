package com.tappx.ads;

/**
 * Lets the listeners of a fetch reach it; filled once the fetch exists.
 */
public final class RequestHolder {
    public AdFetchRequest request;
}
