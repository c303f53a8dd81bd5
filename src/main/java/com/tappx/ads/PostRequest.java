/*
 * A request with no body, sent to a fixed URL with method 2, that reports success only for HTTP
 * 200.
 */
package com.tappx.ads;

import java.net.HttpURLConnection;
import java.util.TreeMap;


public final class PostRequest extends BaseRequest {

    public final String url;

    public PostRequest(String url, EventUrl responseListener, EventUrl errorListener) {
        super(responseListener, errorListener);


        this.url = url;

        responseHandler = new ResponseHandler(0, 1.0F);
    }

    @Override
    public final Response handleRequest(HttpResponse response) {
        Response result;
        int status = response.statusCode;
        // Any other status, including other 2xx codes such as 204, becomes a ConfigException with
        // code 5 wrapped in the response.
        if (status == HttpURLConnection.HTTP_OK) {
            result = new Response((Object) null);
        } else {
            ConfigException error;
            error = new ConfigException(5);
            result = new Response(error);
        }
        return result;
    }

    @Override
    public final byte[] getBody() {
        return null;
    }

    @Override
    public final TreeMap getHeaders() {
        return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public final int getMethod() {
        return 2;
    }

    @Override
    public final String buildUrl() {
        return url;
    }
}
