// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

public class AdRequest {
    /** The host's code for a request it cannot serve (malformed or missing ad unit id). */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Known unit ids have the host's two published shapes: "ca-app-pub-<publisher>/<unit>" and
     * "/<network>/<path>". Anything else, empty included, is answered as an invalid request.
     */
    public static boolean knowsUnit(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+|/\\d+/[\\w./-]+");
    }
}
