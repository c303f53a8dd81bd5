package com.tappx.ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens (without connecting) an HTTP connection to a VAST or media URL.
 */
public final class UrlConnections {
    public static HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
