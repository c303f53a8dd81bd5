/*
 * Sends an HTTP request fully described by an AdMeta: its url, method and optional payload. It has
 * no listeners, and the response is always discarded.
 */
package com.tappx.ads;

import java.util.TreeMap;

public final class DynamicRequest extends BaseRequest {

    public final AdMeta body;

    public DynamicRequest(AdMeta body) {
        super(null, null);

        this.body = body;

        responseHandler = new ResponseHandler(0, 0.0F);
        maxRetries = 1;
    }

    @Override
    public final Response handleRequest(HttpResponse response) {
        return new Response((Object) null);
    }

    @Override
    public final byte[] getBody() {
        String payload = body.payload;
        if (payload != null) {
            // Encoded with the platform default charset; a null payload sends an empty body.
            return payload.getBytes();
        }
        return new byte[0];
    }

    @Override
    public final TreeMap getHeaders() {
        return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public final int getMethod() {
        // Method 1 is kept, and any other value becomes 2.
        return body.method == 1 ? 1 : 2;
    }

    @Override
    public final String buildUrl() {
        return body.url;
    }
}
