package com.tappx.ads;

import android.net.Uri;

import java.util.TreeMap;

/**
 * All the information needed to perform a request to some endpoint.
 */
public abstract class BaseRequest {

    public final RequestSettings settings;
    public RequestOptions options;
    public ResponseHandler responseHandler;
    public int maxRetries = 2;

    public BaseRequest(final RequestSettings settings, final RequestOptions options) {
        this.settings = settings;
        this.options = options;
    }

    /**
     * The base handling ignores the response and succeeds with a null result. A failure while
     * building that result is reported as ConfigException(3).
     */
    public Response handleRequest(final HttpResponse httpResponse) {
        try {
            return new Response((Object) null);
        } catch (Exception e) {
            return new Response(new ConfigException(3));
        }
    }

    /**
     * Return the headers that will be added to the request.
     * By default they declare gzip content and accept gzip encoding.
     */
    public TreeMap getHeaders() {
        // Keys are compared case-insensitively, so a later put of "accept-encoding" replaces the
        // entry above instead of adding a second header.
        TreeMap headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.put("Content-Encoding", "gzip");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    /**
     * Return the actual body content as a byte array.
     * By default it returns null.
     */
    public byte[] getBody() {
        return null;
    }

    /**
     * Return the type of http request method that this {@link BaseRequest} will use.
     * By default it returns 2.
     * Override this method if you want a different request method.
     */
    public int getMethod() {
        return 2;
    }

    /**
     * Assembles the url from the decoded endpoint and the query parameters.
     */
    public String buildUrl() {
        // The base address is joined from two decoded parts before any query parameter is
        // appended.
        final StringBuilder builder = new StringBuilder(SdkConfig.endpoint(Base64Decoder.decode("L6AMiu9M3Gzzgb1DcC9zrDR9fhKqyqubFhk/uJfuERU").concat(Base64Decoder.decode("gDWtbcFSm7JXR6j4ZaXsRQ"))));
        final Uri uri = Uri.parse(builder.toString());
        final Uri.Builder uriBuilder = uri.buildUpon();
        // The current time in milliseconds is added on every call, so two URLs built at different
        // moments differ.
        uriBuilder.appendQueryParameter(GzipRequest.timestampParam, String.valueOf(System.currentTimeMillis()));
        uriBuilder.appendQueryParameter(GzipRequest.platformParam, GzipRequest.platformValue);
        uriBuilder.appendQueryParameter(GzipRequest.versionParam, GzipRequest.versionValue);
        uriBuilder.appendQueryParameter(GzipRequest.flagParam, "1");
        return uriBuilder.build().toString();
    }

}
