package com.tappx.ads;

/**
 * Gets the parsed answer of an ad request (an AdLoadRequest).
 */
public interface LoadListener {
    void onSuccess(Object response);
}
