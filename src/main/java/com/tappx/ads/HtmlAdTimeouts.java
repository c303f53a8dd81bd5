package com.tappx.ads;

/**
 * Load timeouts of HTML ads, in ms.
 */
public final class HtmlAdTimeouts {
    public static int bidTimeout = 10000;
    public static int defaultTimeout = 10000;
}
