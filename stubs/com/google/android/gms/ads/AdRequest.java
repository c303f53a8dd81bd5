// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

public class AdRequest {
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
