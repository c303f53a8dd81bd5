package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Turns the mediation server parameter into the app key. The parameter is the key itself; the
 * request is taken for options the parameter might carry, and none is known, so it stays as it is.
 */
public final class AppKeyResolver {
    /** Null or empty means there is no key, and the renderers fail with code 1. */
    public static String resolve(String serverParameter, AdRequest request) {
        return serverParameter == null ? null : serverParameter.trim();
    }
}
