/*
 * Keeps the metadata of one cached HTTP response and turns it into a binary stream and back.
 * writeTo writes a fixed marker, then the key and etag as length-prefixed UTF-8, then four longs,
 * then the header count and each name and value as length-prefixed UTF-8. readFrom reads the same
 * layout and rejects a stream whose marker differs. toCacheResponse joins the stored metadata with
 * body bytes the caller supplies, giving headers both as an ordered list and as a case-insensitive
 * map.
 */
package com.tappx.ads;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Cache metadata for maintaining Http caches in the app. Ttl = Time To Live. */
public final class CacheEntry {
    public final String key;

    public long size;

    /**
     * Headers in their original order with duplicates kept. After readFrom with a zero count, this
     * is the shared immutable empty list.
     */
    public final List headers;

    public final String etag;

    public final long serverDate;

    public final long lastModified;

    public final long ttl;

    public final long softTtl;

    public static CacheEntry readFrom(CountingInputStream is) throws IOException {
        // A different marker means the data does not follow writeTo's layout, and the read stops
        // with IOException.
        if (CacheIo.readInt(is) != 538247942) {
            throw new IOException();
        }
        byte[] keyBytes = CacheIo.readBytes(is, CacheIo.readLong(is));
        // Fields are read in exactly the order writeTo writes them. An etag written as empty
        // becomes null again through the constructor.
        String key = new String(keyBytes, "UTF-8");
        byte[] etagBytes = CacheIo.readBytes(is, CacheIo.readLong(is));
        String etag = new String(etagBytes, "UTF-8");
        long serverDate = CacheIo.readLong(is);
        long lastModified = CacheIo.readLong(is);
        long ttl = CacheIo.readLong(is);
        long softTtl = CacheIo.readLong(is);
        return new CacheEntry(key, etag, serverDate, lastModified, ttl, softTtl,
                readHeaderList(is));
    }

    public CacheResponse toCacheResponse(byte[] data) {
        CacheResponse cacheResponse = new CacheResponse();
        cacheResponse.data = data;
        cacheResponse.etag = etag;
        cacheResponse.serverDate = serverDate;
        cacheResponse.lastModified = lastModified;
        cacheResponse.ttl = ttl;
        cacheResponse.softTtl = softTtl;
        // The map keeps only the last value for a repeated name, because put overwrites. For
        // example, two Set-Cookie headers appear twice in the list but only once in the map.
        cacheResponse.responseHeaders = toHeaderMap(headers);
        // The header list is handed out wrapped read-only.
        cacheResponse.headers = Collections.unmodifiableList(headers);
        return cacheResponse;
    }

    public CacheEntry(String key, CacheResponse response) {
        this(key, response.etag, response.serverDate, response.lastModified, response.ttl,
                response.softTtl,
                headersOf(response));
    }

    /**
     * Uses the response's ordered header list, and builds one from its header map only when that
     * list is null.
     */
    private static List headersOf(CacheResponse response) {
        List<Header> list = response.headers;
        if (list == null) {
            return headerList(response);
        }
        return list;
    }

    public CacheEntry(String key, String etag, long serverDate, long lastModified, long ttl,
                      long softTtl, List headers) {
        this.key = key;
        // An empty etag is stored as null, and writeTo writes null as an empty string, so both an
        // empty and an absent etag come back as null.
        this.etag = "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.headers = headers;
    }

    private static List readHeaderList(CountingInputStream inputStream) throws IOException {
        int count = CacheIo.readInt(inputStream);
        // A negative count marks corrupt data, and the read stops with the count included in the
        // message.
        if (count < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("readHeaderList size=");
            sb.append(count);
            throw new IOException(sb.toString());
        }
        // With zero headers the loop never runs, so add is never called on the immutable empty
        // list.
        List<Header> headerList = count == 0 ? Collections.EMPTY_LIST : new ArrayList();
        for (int i = 0; i < count; i++) {
            byte[] nameBytes = CacheIo.readBytes(inputStream, CacheIo.readLong(inputStream));
            // Names and values are interned, so a header string that repeats across entries shares
            // one instance.
            String name = new String(nameBytes, "UTF-8").intern();
            byte[] valueBytes = CacheIo.readBytes(inputStream, CacheIo.readLong(inputStream));
            String value = new String(valueBytes, "UTF-8").intern();
            headerList.add(new Header(name, value));
        }
        return headerList;
    }

    private static Map toHeaderMap(List list) {
        // Case-insensitive keys let a lookup for content-type find Content-Type.
        Map headerMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Header header : (List<Header>) list) {
            headerMap.put(header.name, header.value);
        }
        return headerMap;
    }

    private static List headerList(CacheResponse response) {
        Map<?, ?> responseHeaders = response.responseHeaders;
        List list = new ArrayList(responseHeaders.size());
        for (Map.Entry<?, ?> entry : responseHeaders.entrySet()) {
            list.add(new Header((String) entry.getKey(), (String) entry.getValue()));
        }
        return list;
    }

    /**
     * Writes the metadata for this CacheEntry to the given OutputStream in a format that can be
     * read by {@link #readFrom}.
     *
     * @param os An OutputStream to write to
     */
    public boolean writeTo(BufferedOutputStream os) {
        try {
            // This is the marker readFrom checks. Changing it makes entries written before the
            // change unreadable.
            CacheIo.writeInt(os, 538247942);
            byte[] keyBytes = key.getBytes("UTF-8");
            CacheIo.writeLong(os, keyBytes.length);
            os.write(keyBytes, 0, keyBytes.length);
            // A null etag is written as an empty string, and readFrom turns it back into null.
            byte[] etagBytes = (etag == null ? "" : etag).getBytes("UTF-8");
            CacheIo.writeLong(os, etagBytes.length);
            os.write(etagBytes, 0, etagBytes.length);
            CacheIo.writeLong(os, serverDate);
            CacheIo.writeLong(os, lastModified);
            CacheIo.writeLong(os, ttl);
            CacheIo.writeLong(os, softTtl);
            writeHeaderList(headers, os);
            // The stream is flushed so the bytes reach the underlying stream before true is
            // returned. Any IOException is logged and returned as false instead of being thrown.
            os.flush();
            return true;
        } catch (IOException e) {
            Log.d("Volley", VolleyLog.buildMessage("%s", e.toString()));
            return false;
        }
    }

    private static void writeHeaderList(List list, BufferedOutputStream os)
            throws IOException {
        // A null list is written as a zero count and reads back as an empty list.
        if (list != null) {
            CacheIo.writeInt(os, list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Header header = (Header) it.next();
                byte[] nameBytes = header.name.getBytes("UTF-8");
                CacheIo.writeLong(os, nameBytes.length);
                os.write(nameBytes, 0, nameBytes.length);
                byte[] valueBytes = header.value.getBytes("UTF-8");
                CacheIo.writeLong(os, valueBytes.length);
                os.write(valueBytes, 0, valueBytes.length);
            }
            return;
        }
        CacheIo.writeInt(os, 0);
    }
}
