package com.tappx.ads;

import java.net.HttpURLConnection;

/**
 * Why an ad request failed: the request engine's error.
 */
public final class LoadError {
    public final ConfigException cause;

    public LoadError(ConfigException cause) {
        this.cause = cause;
    }

    /**
     * The pipeline's error code: 1 when the server had no ad (204), else 2 (network).
     */
    public int toErrorCode() {
        return cause != null && cause.code == 5 && cause.subcode == HttpURLConnection.HTTP_NO_CONTENT ? 1 : 2;
    }
}
