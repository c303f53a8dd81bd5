package com.tappx.ads;

import java.net.HttpURLConnection;

/**
 * Error listener of one fetch: records the outcome class of the failure and passes it on.
 */
public final class BidRequestListener implements RequestOptions {
    public final AdLoader loader;
    public final BidKey key;
    public final RequestHolder holder;
    public final AdErrorListener callback;

    // createTime is not read: latency runs from the fetch's own createdAt.
    public BidRequestListener(AdLoader loader, long createTime, BidKey key, RequestHolder holder, AdErrorListener callback) {
        this.loader = loader;
        this.key = key;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onError(ConfigException error) {
        loader.onBidResult(key, holder.request, outcome(error), System.currentTimeMillis());
        callback.onError(new LoadError(error));
    }

    /** The sampling class of a failure: the HTTP status (5/status), a certificate error (2) or other. */
    public static ResponseOutcome outcome(ConfigException error) {
        if (error.code == 2) {
            return ResponseOutcome.CERTIFICATE_ERROR;
        }
        if (error.code != 5) {
            return ResponseOutcome.OTHER;
        }
        switch (error.subcode) {
            case HttpURLConnection.HTTP_NO_CONTENT: return ResponseOutcome.HTTP_204_NOFILL;
            case HttpURLConnection.HTTP_BAD_REQUEST: return ResponseOutcome.HTTP_400;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT: return ResponseOutcome.HTTP_408;
            case HttpURLConnection.HTTP_INTERNAL_ERROR: return ResponseOutcome.HTTP_500;
            case HttpURLConnection.HTTP_BAD_GATEWAY: return ResponseOutcome.HTTP_502;
            case HttpURLConnection.HTTP_UNAVAILABLE: return ResponseOutcome.HTTP_503;
            default: return ResponseOutcome.OTHER;
        }
    }
}
