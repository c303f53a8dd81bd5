/*
 * Request for ad configuration that sends gzip encoding headers and no body. handleRequest parses
 * the response text through AdConfigJson into a ConfigResult and stamps it with an absolute expiry
 * time. Any exception in that step, including one from buildUrl, becomes a ConfigException
 * response. The static strings are decoded once through Base64Decoder when the class is
 * initialized.
 */
package com.tappx.ads;

import java.util.TreeMap;

public final class GzipRequest extends BaseRequest {

    public static final String timestampParam = Base64Decoder.decode("7lAm3cGZz4MMRzfjNT4s5w");
    public static final String versionParam = Base64Decoder.decode("4Z1p2VUaFh9SAWYDUwLnXQ");
    public static final String versionValue = Base64Decoder.decode("WzSy6jsUSuXuoVg1+m4oRWU6BoVrdPrcG2iu5tcTpJUN6XUaBZTjcG8KAA5RcDUo");
    public static final String flagParam = Base64Decoder.decode("etxBc7UoPU810uyoZf6JMA");
    public static final String platformParam = Base64Decoder.decode("iBtzzz04ypQgatJHIsuj8w");
    public static final String platformValue = Base64Decoder.decode("AysxpX05kZ12OnTdkiR7Pw");

    public GzipRequest(AdConfigJson adConfigJson, RequestSettings listener, RequestOptions errorListener) {
        super(listener, errorListener);
        this.responseHandler = new ResponseHandler(1, 1.0f);
    }

    @Override
    public final Response handleRequest(HttpResponse response) {
        try {
            // buildUrl runs inside the try, so an exception it throws also becomes the
            // ConfigException(3) response.
            buildUrl();
            String content = response.getBodyText();

            ConfigResult configResult = AdConfigJson.parse(content);
            // The ttl is added to the current time in milliseconds. Parsed at 1,000,000 ms with a
            // ttl of 60,000, the config expires at 1,060,000.
            configResult.expiresAt = System.currentTimeMillis() + configResult.ttl;
            return new Response(configResult);
        } catch (Exception ex) {
            ConfigException error = new ConfigException(3);
            return new Response(error);
        }
    }

    @Override
    public final byte[] getBody() {
        return null;
    }

    @Override
    public final TreeMap getHeaders() {
        // Keys are ordered case-insensitively, so putting the same header again with different
        // letter case replaces the entry instead of adding a second one.
        TreeMap headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        headers.put("Content-Encoding", "gzip");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public final int getMethod() {
        return 2;
    }
}
