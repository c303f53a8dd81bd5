// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer to a request for a unit id the host does not know. */
    public static LoadAdError invalidRequest(String adUnitId) {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads");
    }
}
