package com.tappx.ads;

/**
 * Gets the failure of an ad request.
 */
public interface AdErrorListener {
    void onError(LoadError error);
}
