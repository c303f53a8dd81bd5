package com.tappx.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

/**
 * One attempt of one request, run on a worker thread. Method 1 is POST with the body, any other
 * GET. A body is gzipped when the request's headers say Content-Encoding gzip. A failed connection
 * is ConfigException 1 (2 for a certificate problem).
 */
public final class RequestTask implements Runnable {
    public static final int TIMEOUT_MS = 10000;

    public final EventSender sender;
    public final BaseRequest request;
    public final int attempt;
    public volatile boolean cancelled;

    public RequestTask(EventSender sender, BaseRequest request, int attempt) {
        this.sender = sender;
        this.request = request;
        this.attempt = attempt;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            if (cancelled) {
                return;
            }
            HttpResponse response;
            try {
                response = perform();
            } catch (SSLException e) {
                sender.retryOrFail(this, new ConfigException(2));
                return;
            } catch (IOException | RuntimeException e) {
                sender.retryOrFail(this, new ConfigException(1));
                return;
            }
            sender.deliver(this, request.handleRequest(response));
        } finally {
            synchronized (sender.running.tasks) {
                sender.running.tasks.remove(this);
            }
        }
    }

    public HttpResponse perform() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.buildUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            boolean post = request.getMethod() == 1;
            connection.setRequestMethod(post ? "POST" : "GET");
            TreeMap headers = request.getHeaders();
            for (Object key : headers.keySet()) {
                connection.setRequestProperty((String) key, String.valueOf(headers.get(key)));
            }
            byte[] body = request.getBody();
            if (post && body != null) {
                if ("gzip".equalsIgnoreCase((String) headers.get("Content-Encoding"))) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                    gzip.write(body);
                    gzip.close();
                    body = zipped.toByteArray();
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                in.close();
                data = buffer.toByteArray();
            }
            List<Header> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                for (String value : field.getValue()) {
                    responseHeaders.add(new Header(field.getKey(), value));
                }
            }
            return new HttpResponse(status, data, false, 0L, responseHeaders);

        } finally {
            connection.disconnect();
        }
    }
}
