package com.tappx.ads;

import java.util.List;
import java.util.Map;

/**
 * A cached HTTP response: its body, validators, freshness times and headers.
 */
public final class CacheResponse {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders;
    public List<Header> headers;
}
