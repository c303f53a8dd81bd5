package com.tappx.ads;

/**
 * Listens to one tracking ping. Nothing waits for the outcome, so both sides only log it.
 */
public final class EventUrl implements RequestSettings, RequestOptions {

    public final String url;

    public EventUrl(String url) {
        this.url = url;
    }

    @Override
    public final void onResponse(Object result) {
        VolleyLog.logVerbose("tracked %s", url);
    }

    @Override
    public final void onError(ConfigException error) {
        VolleyLog.logVerbose("tracking failed (%d) %s", error.code, url);
    }
}
