package com.tappx.ads;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Fetches an ad's video into the disk cache; the ad is valid once the whole file is there.
 */
public final class VideoValidationTask extends AsyncTask<String, Void, Boolean> {
    public final VideoValidationListener listener;

    public VideoValidationTask(VideoValidationListener listener) {
        this.listener = listener;
    }

    /**
     * The disk cache key of a video URL: the URL's SHA-1.
     */
    public static String cacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cached file the player opens; the URL itself when the cache trimmed the video since.
     */
    public static String cachedPath(String url) {
        try {
            File file = CacheStore.diskCache.get(cacheKey(url));
            return file != null ? file.getPath() : url;
        } catch (IOException e) {
            return url;
        }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        DiskCache cache = CacheStore.diskCache;
        String key = cacheKey(urls[0]);
        HttpURLConnection conn = null;
        try {
            if (cache.get(key) != null) {
                return true;
            }
            CacheEditor editor = cache.edit(key);
            if (editor == null) {
                // another load is fetching the same video
                return false;
            }
            // Committed only when the whole, non-empty body arrived, so a broken download never
            // looks like a cached file.
            boolean complete = false;
            try {
                conn = UrlConnections.open(urls[0]);
                if (conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream(); OutputStream out = editor.openOutputStream()) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                    complete = editor.entry.getFile(0).length() > 0;
                }
            } finally {
                cache.completeEdit(editor, complete);
            }
            return cache.get(key) != null;
        } catch (Exception e) {
            TappxLog.log(java.util.logging.Level.FINE, "Video download failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        listener.onValidated(valid);
    }
}
