package com.tappx.ads;

/**
 * Outcome of BaseRequest.handleRequest: a result (which may be null) or an error, never both.
 */
public final class Response {

    public final Object result;
    public final ConfigException error;

    public Response(Object result) {
        this.result = result;
        this.error = null;
    }

    public Response(ConfigException error) {
        this.result = null;
        this.error = error;
    }
}
