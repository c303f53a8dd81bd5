package com.tappx.ads;

/**
 * Error listener of a BaseRequest: the request engine hands it the failure on the main thread.
 */
public interface RequestOptions {
    void onError(ConfigException error);
}
