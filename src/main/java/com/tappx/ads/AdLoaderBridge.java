package com.tappx.ads;

/**
 * Issues ad requests; the handle it returns cancels one.
 */
public interface AdLoaderBridge {
    RequestToken createRequest(AdRequestSpec spec, LoadListener listener, AdErrorListener errorListener);

    void cancelRequest(RequestToken token);
}
