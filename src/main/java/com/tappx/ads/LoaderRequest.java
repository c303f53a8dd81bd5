package com.tappx.ads;

/**
 * AdLoader's handle: the fetch it queued.
 */
public final class LoaderRequest implements RequestToken {
    public final BaseRequest request;

    public LoaderRequest(AdFetchRequest request) {
        this.request = request;
    }
}
