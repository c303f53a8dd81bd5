package com.tappx.ads;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps headers both as a map and as a list. Each constructor derives whichever one it is not
 * given.
 */
public final class HttpResponse {
    public final int statusCode;
    public final byte[] body;
    public final Map<String, String> headersMap;
    public final List<Header> headersList;
    public final boolean cacheable;
    public final long ttl;

    public HttpResponse(int statusCode, byte[] body, Map<String, String> headersMap, List<Header> headerList, boolean cacheable, long ttl) {
        this.statusCode = statusCode;
        this.body = body;
        this.headersMap = headersMap;
        // The list is wrapped unmodifiable. The map is stored as given.
        this.headersList = headerList == null ? null : Collections.unmodifiableList(headerList);
        this.cacheable = cacheable;
        this.ttl = ttl;
    }

    public HttpResponse(int statusCode, byte[] body, boolean cacheable, long ttl, List<Header> headerList) {
        Map<String, String> map = null;
        // A null list gives a null map and an empty list gives an empty map. Keys ignore case and
        // later duplicates win: "A: 1" then "a: 2" maps to 2, while the list keeps both.
        if (headerList != null) {
            if (headerList.isEmpty()) {
                map = Collections.emptyMap();
            } else {
                map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

                for (Header header : headerList) {
                    map.put(header.name, header.value);
                }
            }
        }

        this.statusCode = statusCode;
        this.body = body;
        this.headersMap = map;
        this.headersList = headerList == null ? null : Collections.unmodifiableList(headerList);
        this.cacheable = cacheable;
        this.ttl = ttl;
    }

    /**
     * Status is always 200, not cacheable, with ttl 0. The list follows the map's iteration order.
     */
    public HttpResponse(byte[] body, Map<String, String> headersMap) {
        List<Header> list = null;
        if (headersMap != null) {
            if (headersMap.isEmpty()) {
                list = Collections.emptyList();
            } else {
                list = new ArrayList<>(headersMap.size());

                for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                    list.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }

        this.statusCode = HttpURLConnection.HTTP_OK;
        this.body = body;
        this.headersMap = headersMap;
        this.headersList = list == null ? null : Collections.unmodifiableList(list);
        this.cacheable = false;
        this.ttl = 0;
    }

    /**
     * The body as text, in the charset of the Content-Type header, UTF-8 when it names none.
     */
    public String getBodyText() throws java.io.UnsupportedEncodingException {
        String charset = "UTF-8";
        String contentType = headersMap == null ? null : headersMap.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    charset = pair[1].trim();
                }
            }
        }
        return new String(body, charset);
    }
}
