package com.tappx.ads;

/**
 * Success listener of a BaseRequest: the request engine hands it the result of handleRequest on
 * the main thread.
 */
public interface RequestSettings {
    void onResponse(Object result);
}
