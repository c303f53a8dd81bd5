package com.tappx.ads;

/**
 * Process-wide request settings.
 */
public final class SdkConfig {

    /**
     * The server base to use in place of a hidden base: the system property "tappx.endpoint" when
     * set (a local stand-in server, e.g. "http://127.0.0.1:8089"), else the hidden base itself.
     */
    public static String endpoint(String hiddenBase) {
        String override = System.getProperty("tappx.endpoint");
        return override == null || override.isEmpty() ? hiddenBase : override;
    }
}
